package com.telvilor.main.ppob.pln.activities

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telvilor.main.R
import com.telvilor.main.ppob.homeppob.model.Product
import kotlin.jvm.internal.Lambda
import pln.inquiry.PlnInquiryResult
import zaldero.PaymentType
import app.promo.PromoItem

class PLNConfirmationPaymentBraneliaActivity: BasePLNConfirmationPaymentActivity() {
    companion object {

        /**
         * A null payment type, or a null id on it, stores a null payment type id. The request id
         * may also be null.
         */
        fun newIntent(
            context: Context,
            product: Product,
            plnInquiry: PlnInquiryResult,
            paymentTypeModel: PaymentType?,
            requestId: String?,
        ): Intent = Intent(context, PLNConfirmationPaymentBraneliaActivity::class.java)
            .putProduct(product)
            .putPaymentTypeId(paymentTypeModel?.paymentTypeId?.toLong())
            .putPlnInquiry(plnInquiry)
            .putRequestId(requestId)
    }

    // Handle Activity Results
    // ========================================

    override fun onPaymentSuccess(message: String?) {
        // Product, paymentTypeModel and inquiry must all be set before success is reported,
        // because each `!!` throws a NullPointerException on null.
        val intent = Intent()
            .putProduct(product!!)
            .putPaymentTypeId(paymentTypeModel!!.paymentTypeId?.toLong())
            .putPlnInquiry(inquiry!!)
            .putMessage(message)

        // The result is set before finish() so the caller receives RESULT_OK together with these
        // extras.
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onPaymentFailure(data: Intent) {
        // The received data is passed back unchanged as RESULT_CANCELED, so the caller sees
        // whatever extras it carried.
        setResult(RESULT_CANCELED, data)
        finish()
    }

    // UI - Components
    // ========================================

    @Composable
    override fun FullScreen() {

        val paymentType: PaymentType? = paymentTypeModel

        // The bottom bar falls back to an empty PromoItem when promo is null, so the promo row is
        // always composed.
        Scaffold(
            topBar = { ExitContent(activity = this@PLNConfirmationPaymentBraneliaActivity) },
            content = { PaymentContent(
                activity = this@PLNConfirmationPaymentBraneliaActivity,
                product = product,
                inquiry = inquiry,
                paymentType = paymentType
            ) },
            bottomBar = { PromoContent(activity = this@PLNConfirmationPaymentBraneliaActivity, promo = promo?:PromoItem()) }
        )
    }

    @Composable
    private fun ExitContent(activity: PLNConfirmationPaymentBraneliaActivity) {
        TopAppBar(
            title = {},
            navigationIcon = {
                IconButton(onClick = { activity.finish() }) {
                    Icon(Icons.Filled.ArrowBack, contentDescription = null)
                }
            }
        )
    }

    @Composable
    fun PaymentContent(activity: PLNConfirmationPaymentBraneliaActivity, product: Product?, inquiry: PlnInquiryResult?, paymentType: PaymentType?) {

        // Product and paymentType must be non-null here, or composition throws. PayAction is
        // rebuilt on every recomposition.
        val payAction = PayAction(paymentType!!, activity, product!!)

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // weight(1F) gives the invoice the remaining height and makes it scroll, keeping the
            // payment type and the Pay button fixed below it.
            Column(modifier = Modifier
                    .weight(1F)
                    .verticalScroll(rememberScrollState())) {

                PLNInvoiceComponent(
                    inquiry = inquiry!!,
                    product = product,
                    paymentType = paymentType,
                    showPromo = true,
                    promo = promo
                )
            }
            RetailPaymentTypeComponent(paymentTypeModel = paymentType)
            // Inquiry must be non-null here, just as it must for the invoice above.
            ConfirmButton(product = product, activity = activity, inquiry = inquiry!!, paymentType = paymentType)
        }
    }

    @Composable
    fun CashbackContent(promos: ArrayList<PromoItem>?) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // A null list draws an empty column. map is used only to emit one card per promo.
            promos?.map { promo ->
                Surface(modifier = Modifier.padding(8.dp), color = Color.White) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(
                                when {
                                    // Points and tunai promos get their own icons, and any other
                                    // promo type falls back to the voucher icon.
                                    promo.promoType == PromoItem.TYPE_EZEEPOINTS -> R.drawable.ic_ezeepoints_fill
                                    promo.promoType == PromoItem.TYPE_BRANELIA -> R.drawable.ic_icon_branelia
                                    else -> R.drawable.ic_dranoto_fill
                                }
                            ),
                            contentDescription = null,
                            modifier = Modifier.size(30.dp)
                        )
                        Column(modifier = Modifier.fillMaxWidth().padding(start = 5.dp)) {
                            Row {
                                Text(text = "Cashback  ", fontSize = 14.sp)
                                Image(
                                    painter = painterResource(
                                        when {
                                            promo.promoType == PromoItem.TYPE_EZEEPOINTS -> R.drawable.ic_ezeepoints_new
                                            promo.promoType == PromoItem.TYPE_BRANELIA -> R.drawable.ic_branelia_text
                                            else -> R.drawable.ic_dranoto_new
                                        }
                                    ),
                                    contentDescription = null,
                                    modifier = Modifier.height(16.dp).width(106.dp)
                                )
                            }
                            Text(text = promo.promoDesc ?: "")
                        }
                    }
                }
            }
        }
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun PromoContent(activity: PLNConfirmationPaymentBraneliaActivity, promo: PromoItem) {
        Box(modifier = Modifier.padding(0.dp)) {
            // promo is non-null here, so this block always runs.
            promo.let {
                val promoClickAction = PromoClickAction(activity, promo)

                Surface(onClick = promoClickAction) {
                    PromoItemContent(promo)
                }
            }
        }
    }

    @Composable
    private fun PromoItemContent(promo: PromoItem) {

        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
            Image(painter = painterResource(R.drawable.ic_new_promo), contentDescription = null, modifier = Modifier.padding(start = 8.dp))
            // A null promo code shows an empty label, but the row stays tappable.
            Text(text = promo.promoCode ?: "", modifier = Modifier.padding(start = 5.dp, end = 8.dp), color = Color(0xFF6BBD46))
        }
    }

    @Composable
    private fun ConfirmButton(product: Product, activity: PLNConfirmationPaymentBraneliaActivity, inquiry: PlnInquiryResult, paymentType: PaymentType) {
        Box(modifier = Modifier.padding(0.dp)) {
            // The application context only builds the intent. The activity starts it for a result,
            // so the outcome returns to this screen under request code 932.
            Button(
                onClick = {
                    val context = activity.applicationContext
                    val intent = PLNVerificationPaymentBraneliaActivity.newIntent(
                        context,
                        product,
                        inquiry,
                        paymentType,
                        activity.requestId
                    )
                    // 932: request code of the verification screen
                    activity.startActivityForResult(intent, 932)
                },
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFFF9812A))
            ) {
                Text(text = "Pay")
            }
        }
    }

    // UI - Utilities
    // ========================================

    private class PayAction(
        private val paymentType: PaymentType?,
        private val activity: PLNConfirmationPaymentBraneliaActivity,
        private val product: Product?
    ) : Lambda<Unit>(0), Function0<Unit> {
        /**
         * Nothing happens when the payment type or its id is null. Otherwise the promo-code screen
         * opens for this product with the current request id.
         */
        override fun invoke() {
            val paymentTypeId = paymentType?.paymentTypeId
            if (paymentTypeId != null) {
                activity.openPromoCode(product?.id?.toLong(), paymentTypeId, 1, "33113", activity.requestId)
            }
        }
    }

    private class PromoClickAction(
        private val activity: PLNConfirmationPaymentBraneliaActivity,
        private val promo: PromoItem
    ) : Lambda<Unit>(0), Function0<Unit> {
        /**
         * Tapping the promo bar applies the shown promo through the view model under the current
         * request id.
         */
        override fun invoke() {
            activity.viewModel.applyPromo(promo.promoId, activity.requestId)
        }
    }
}
