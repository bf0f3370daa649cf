package com.telvilor.main.ppob.pln.activities

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.promo.PromoItem
import app.util.formatRupiah
import com.telvilor.main.activities.BaseActivity
import com.telvilor.main.ppob.homeppob.model.Product
import pln.inquiry.PlnInquiryResult
import zaldero.PaymentType

/**
 * Base of the PLN payment confirmation screens. It holds the product, meter inquiry and payment
 * type being confirmed (read from the intent extras the confirmation screen's newIntent puts),
 * the promo applied, the shared parts of the screen (title, invoice, payment type, payment
 * details with the Pay button), and hands the verification screen's result (request code 932) to
 * onPaymentSuccess or onPaymentFailure.
 */
abstract class BasePLNConfirmationPaymentActivity : BaseActivity() {

    val product: Product?
        get() = intent.getSerializableExtra(EXTRA_PRODUCT) as Product?

    val inquiry: PlnInquiryResult?
        get() = intent.getSerializableExtra(EXTRA_PLN_INQUIRY) as PlnInquiryResult?

    val paymentTypeModel: PaymentType?
        get() = intent.getSerializableExtra(EXTRA_PAYMENT) as PaymentType?

    /** The request id of this payment (regenerated on every composition of the screen), sent as its unique code. */
    var requestId: String? = null

    /** The promo applied to this payment; null while none is. */
    var promo: PromoItem? = null

    /** The verification screen paid: message is its success message. */
    abstract fun onPaymentSuccess(message: String?)

    /** The verification screen came back without paying; data is what it returned. */
    abstract fun onPaymentFailure(data: Intent)

    /** The whole screen. */
    @Composable
    abstract fun FullScreen()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_VERIFICATION) {
            if (resultCode == RESULT_OK) {
                onPaymentSuccess(data?.getStringExtra(EXTRA_MESSAGE))
            } else {
                onPaymentFailure(data ?: Intent())
            }
        }
    }

    /** Opens the promo code list for this product and payment type ("Add code"). */
    fun addCodeClick(paymentType: PaymentType?, activity: BaseActivity, product: Product?) {
        val paymentTypeId = paymentType?.paymentTypeId ?: return
        activity.openPromoCode(product?.id?.toLong(), paymentTypeId, 1, PLN_FITUR_CODE, null)
    }

    /** Opens the promo code list to apply a promo when none is selected yet. */
    fun applyPromoClick(paymentType: PaymentType?, activity: BaseActivity, product: Product?) {
        addCodeClick(paymentType, activity, product)
    }

    /** The title of the confirmation screen's top bar. */
    @Composable
    fun TopAppbarContent() {
        Text(text = "Konfirmasi Pembayaran", fontSize = 18.sp, fontWeight = FontWeight.W700)
    }

    /** The customer, the product, its price and admin fee, and the promo when showPromo is set. */
    @Composable
    fun PLNInvoiceComponent(inquiry: PlnInquiryResult, product: Product, paymentType: PaymentType, showPromo: Boolean, promo: PromoItem?) {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            Text(text = "ID Pelanggan: ${inquiry.customerId ?: ""}")
            Text(text = "Nama: ${inquiry.customerName ?: ""}")
            Text(text = product.name ?: "")
            Text(text = product.findPricingTypeOne()?.value?.formatRupiah() ?: "")
            Text(text = "Biaya admin: ${paymentType.fee.formatRupiah()}")
            if (showPromo && promo != null) {
                Text(text = promo.promoDesc ?: promo.promoCode ?: "")
            }
        }
    }

    /** The payment type the user chose. */
    @Composable
    fun RetailPaymentTypeComponent(paymentTypeModel: PaymentType) {
        Text(modifier = Modifier.fillMaxWidth().padding(16.dp), text = paymentTypeModel.paymentTypeName ?: "")
    }

    /**
     * The payment details card: the payment type and the Pay button, which opens the PIN
     * verification screen for a result under request code 932.
     */
    @Composable
    fun PaymentDetailsBottomSheetContent(activity: Activity, product: Product, plnInquiry: PlnInquiryResult, payment: PaymentType) {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            Text(text = payment.paymentTypeName ?: "")
            Button(
                onClick = {
                    activity.startActivityForResult(
                        PLNVerificationPaymentBraneliaActivity.createIntent(activity, product, plnInquiry, payment, requestId),
                        REQUEST_VERIFICATION
                    )
                },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFFF9812A))
            ) {
                Text(text = "Bayar", color = Color.White)
            }
        }
    }

    companion object {
        /** The keys PLNConfirmationPaymentBraneliaActivity.newIntent puts the extras under. */
        private const val EXTRA_PRODUCT = "PLNConfirmationPaymentBraneliaActivity.product"
        private const val EXTRA_PLN_INQUIRY = "PLNConfirmationPaymentBraneliaActivity.pln.inquiry"
        private const val EXTRA_PAYMENT = "PLNConfirmationPaymentBraneliaActivity.payment"
        private const val EXTRA_PAYMENT_TYPE_ID = "BasePLNConfirmationPaymentActivity.payment.type.id"
        private const val EXTRA_MESSAGE = "BasePLNConfirmationPaymentActivity.message"

        /** Request code of the PIN verification screen. */
        const val REQUEST_VERIFICATION = 932

        /** The feature code of PLN purchases in the promo code list. */
        private const val PLN_FITUR_CODE = "33113"

        /** The extras of a confirmation result. */
        fun Intent.putProduct(product: Product): Intent = putExtra(EXTRA_PRODUCT, product)

        fun Intent.putPaymentTypeId(paymentTypeId: Long?): Intent = putExtra(EXTRA_PAYMENT_TYPE_ID, paymentTypeId)

        fun Intent.putPlnInquiry(inquiry: PlnInquiryResult): Intent = putExtra(EXTRA_PLN_INQUIRY, inquiry)

        fun Intent.putMessage(message: String?): Intent = putExtra(EXTRA_MESSAGE, message)
    }
}
