/*
 * Shows a purchase confirmation screen for a promo paid with one fixed method, drawing every value
 * from a Koin-provided view model that exposes LiveData. The extras that createIntent writes are
 * read back to build that view model. onCreate sets the Compose content, asks the view model to
 * load its data, and then observes checkout results. Each LiveData change recomposes the sections
 * that read it. The promo code buttons hand off to the base activity's promo picker, whose result
 * comes back through onPromoCodeSelected into the view model, and the buy button's checkout result
 * starts the verification activity with the same request id.
 */
package com.telvilor.main.dranoto.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.promo.PromoItem
import app.promo.PromoResponse

import com.telvilor.main.activities.BaseActivity
import com.telvilor.main.dranoto.model.DranoToPromoDetail

import app.dranoto.viewmodel.DranoToConfirmationPaymentViewModel

import outlet.model.Store

import app.util.formatRupiah
import app.util.formatCurrency

import zaldero.PaymentType

import java.util.ArrayList
import java.util.UUID

import n2.j_2

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import r1.d0_2

import loading.LoadingDialog

/**
 * One activity instance holds one request id, shared by the promo code picker and the checkout, so
 * both calls carry the same value.
 */
class DranoToConfirmationPaymentBraneliaActivity : BaseActivity() {
    /**
     * These keys pair createIntent with the view model factory below; the two sides only match if
     * they use the same constant.
     */
    companion object IntentFactory {
        val DETAIL_KEY: String = "DranoToConfirmationPaymentActivity.evoucherpromodetail"
        val PAYMENT_KEY: String = "DranoToConfirmationPaymentActivity.payment"
        val QUANTITY_KEY: String = "DranoToConfirmationPaymentActivity.quantity"
        val STORE_KEY: String = "DranoToConfirmationPaymentActivity.store"

        /**
         * Any of detail, payment and store may be null, and the extra is still written. A missing
         * or null serializable extra reaches the view model as null.
         */
        fun createIntent(
            context: Context,
            payment: PaymentType?,
            detail: DranoToPromoDetail?,
            quantity: Long,
            store: Store?
        ): Intent {
            return Intent(context, DranoToConfirmationPaymentBraneliaActivity::class.java).apply {
                putExtra(DETAIL_KEY, detail)
                putExtra(PAYMENT_KEY, payment)
                // The quantity is stored as a Long, and the factory reads it with a default of 0L,
                // so an intent built without this extra yields quantity 0.
                putExtra(QUANTITY_KEY, quantity)
                putExtra(STORE_KEY, store)
            }
        }
    }

    /**
     * Stays null until the first composition sets it. It is a plain field and is not written to
     * savedInstanceState, so a recreated activity instance starts at null and gets a new id.
     */
    private var requestId: String? = null

    // Parameters are handed to the view model in the order detail, payment, quantity, store.
    private val viewModel: DranoToConfirmationPaymentViewModel by viewModel {
        // Koin runs this lambda only when viewModel is first read, which happens inside onCreate,
        // so intent is already set. getSerializableExtra returns null for a missing key.
        parametersOf(
            intent.getSerializableExtra(DETAIL_KEY),
            intent.getSerializableExtra(PAYMENT_KEY),
            intent.getLongExtra(QUANTITY_KEY, 0L),
            intent.getSerializableExtra(STORE_KEY)
        )
    }

    /**
     * Renders each promo title in a grey surface. A null list gives an empty surface, and a null
     * title gives an empty line. The caller only invokes this with a non-empty list.
     */
    @Composable
    fun PromoListSection(promos: ArrayList<PromoItem>?) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = Color(0xFFF2F2F2)
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                promos?.forEach { promo ->
                    Text(text = promo.title ?: "")
                }
            }
        }
    }

    /**
     * Collects every view model LiveData as Compose state, so any new value recomposes this tree.
     * Before the first value arrives, quantity reads 0, adminFee and totalPrice read "-", and the
     * rest read null.
     */
    @Composable
    fun DranoToConfirmationContent(vm: DranoToConfirmationPaymentViewModel) {
        val promoDetail by vm.promoDetail.observeAsState()
        val quantity by vm.quantity.observeAsState(0L)
        val adminFee by vm.adminFee.observeAsState("-")
        val totalPrice by vm.totalPrice.observeAsState("-")
        val paymentType by vm.paymentType.observeAsState()
        val selectedPromos by vm.selectedPromos.observeAsState()
        // Null is treated as not loading, because the dialog below compares with == true.
        val isLoading by vm.isLoading.observeAsState()
        val promoList by vm.promoList.observeAsState()
        val discounts by vm.discounts.observeAsState()
        val scaffoldState = rememberScaffoldState()

        // A request id is generated on the first composition of this screen and kept afterwards.
        if (requestId == null) requestId = UUID.randomUUID().toString()

        Scaffold(
            scaffoldState = scaffoldState,
            topBar = {
                TopAppBar(
                    title = {
                        Text(text = "Konfirmasi Pembayaran")
                    },
                    navigationIcon = {
                        IconButton(onClick = { finish() }) {
                            Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                    backgroundColor = d0_2.b.h()
                )
            }
        ) {
            // The sections are stacked top to bottom in a single scrolling column: product
            // details, promo codes, price summary, optional promo list, payment method, and the
            // buy button.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
            ) {
                ProductDetailSection(
                    detail = promoDetail,
                    quantity = quantity
                )
                Divider(
                    modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp).height(8.dp),
                    color = Color(0xFFF2F2F2)
                )
                // Receives selectedPromos, while the price summary receives discounts. These are
                // separate LiveData, so the chips and the discount rows can hold different lists.
                PromoCodeSection(
                    paymentType = paymentType,
                    detail = promoDetail,
                    quantity = quantity,
                    promos = selectedPromos
                )
                Divider(
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp).height(8.dp),
                    color = Color(0xFFF2F2F2)
                )
                PriceSummarySection(
                    detail = promoDetail,
                    quantity = quantity,
                    adminFee = adminFee,
                    totalPrice = totalPrice,
                    discounts = discounts
                )
                // The == true comparison makes a null promoList behave like an empty one, so the
                // section is skipped in both cases.
                if (promoList?.isNotEmpty() == true) {
                    PromoListSection(promoList)
                }
                Divider(
                    modifier = Modifier.fillMaxWidth().padding(top = 20.dp).height(8.dp),
                    color = Color(0xFFF2F2F2)
                )
                PaymentMethodSection()
                Column(
                    modifier = Modifier.fillMaxHeight(),
                    verticalArrangement = Arrangement.Bottom
                ) {
                    Card(modifier = Modifier.fillMaxWidth()) {
                        // On click, passes the values currently observed. If the view model has
                        // not posted them yet, promoDetail can still be null and quantity 0. The
                        // requestId passed here is the same one used for the promo code picker.
                        Button(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            onClick = {
                                vm.checkout(promoDetail, quantity, requestId)
                            }
                        ) {
                            Text(text = "Beli Sekarang")
                        }
                    }
                }
            }
        }
        // Placed after the Scaffold, outside its content lambda, so it does not take part in the
        // scrolling column. A null loading state maps to false.
        LoadingDialog(isLoading = isLoading == true)
    }

    /**
     * Four label and value rows. With a null detail, the merchant name and nominal show empty
     * text, and the quantity shows whatever the caller passed, 0 before data arrives.
     */
    @Composable
    fun ProductDetailSection(
        detail: DranoToPromoDetail?,
        quantity: Long
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
        ) {
            Text(
                text = "Rincian Pesanan",
                modifier = Modifier.padding(top = 5.dp),
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Text(
                    text = "Nama Merchant",
                    color = Color(0xFF777777),
                    fontSize = 14.sp
                )

                Text(
                    text = detail?.merchant?.name ?: "",
                    color = Color(0xFF393939),
                    fontSize = 16.sp,
                    fontWeight = j_2.m.a()
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 14.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
            ){
                Text(
                    text = "Nominal",
                    color = Color(0xFF777777),
                    fontSize = 14.sp
                )
                // Shows the unit nominal only. The multiplied price appears in the price summary.
                Text(
                    text = detail?.nominal?.let { formatCurrency(it) } ?: "",
                    color = Color(0xFF393939),
                    fontSize = 16.sp,
                    fontWeight = j_2.m.a()
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 14.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
            ){
                Text(
                    text = "Nama Produk",
                    color = Color(0xFF777777),
                    fontSize = 14.sp
                )
                // The product name is a fixed string and does not come from detail.
                Text(
                    text = "dranoTo",
                    color = Color(0xFF393939),
                    fontSize = 16.sp,
                    fontWeight = j_2.m.a()
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 14.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
            ){
                Text(
                    text = "Jumlah",
                    color = Color(0xFF777777),
                    fontSize = 14.sp
                )
                Text(
                    text = quantity.toString(),
                    color = Color(0xFF393939),
                    fontSize = 16.sp,
                    fontWeight = j_2.m.a()
                )
            }
        }
    }

    /**
     * Takes no parameters, so the icon and label shown stay the same whatever paymentType the view
     * model holds.
     */
    @Composable
    fun PaymentMethodSection() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
        ){
            Text(
                text = "Metode Pembayaran",
                fontSize = 14.sp,
                color = Color(0xFF393939),
                fontWeight = j_2.m.a()
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(id = com.telvilor.main.R.drawable.ic_icon_branelia),
                    contentDescription = null,
                )

                Text(
                    text = "braneLia",
                    modifier = Modifier.padding(start = 13.dp),
                    fontSize = 14.sp
                )
            }
        }
    }

    /**
     * Only the product price is computed here, as nominal times quantity. Admin fee and total
     * arrive as preformatted strings from the view model, and nothing here checks the total
     * against the other rows.
     */
    @Composable
    fun PriceSummarySection(
        detail: DranoToPromoDetail?,
        quantity: Long,
        adminFee: String,
        totalPrice: String,
        discounts: ArrayList<PromoItem>?
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
        ){
            Text(
                text = "Rincian Harga",
                modifier = Modifier.padding(top = 24.dp),
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 14.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ){
                Text(
                    text = "Harga Produk",
                    color = Color(0xFF777777),
                    fontSize = 14.sp
                )

                // For example, a nominal of 50000 with quantity 2 is passed to formatCurrency as
                // 100000. A null detail or null nominal shows empty text.
                Text(
                    text = detail?.nominal?.times(quantity)?.let { formatCurrency(it) } ?: "",
                    color = Color(0xFF393939),
                    fontSize = 16.sp,
                    fontWeight = j_2.m.a(),
                )
            }

            // Discount rows are shown only for a non-null, non-empty list. Inside the block the
            // list is used directly, since the check rules out null.
            if (discounts?.isNotEmpty() == true) {
                // The list that map returns is not used; each lambda call just emits one Row.
                discounts.map { promo ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 14.dp),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ){
                        Text(
                            text = promo.title ?: "",
                            color = Color(0xFF777777),
                            fontSize = 14.sp
                        )

                        // Discount amounts go through formatRupiah, while the product price uses
                        // formatCurrency. A null amount leaves just the "- " prefix.
                        Text(
                            text = "- " + (promo.amount?.let { formatRupiah(it) } ?: ""),
                            color = d0_2.b.e(),
                            fontSize = 16.sp,
                            fontWeight = j_2.m.a()
                        )
                    }
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 14.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ){
                Text(
                    text = "Biaya Admin",
                    color = Color(0xFF777777),
                    fontSize = 14.sp
                )

                // Displayed exactly as the view model supplies it, including the "-" placeholder
                // before the first value.
                Text(
                    text = adminFee,
                    color = Color(0xFF6BBD46),
                    fontSize = 16.sp,
                    fontWeight = j_2.m.a()
                )
            }

            Divider(
                modifier = Modifier.fillMaxWidth().padding(
                    top = 14.dp
                ).height(1.dp),
                color = Color(0xFFE8E8E8)
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 14.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ){
                Text(
                    text = "Total Pembayaran",
                    color = Color(0xFF393939),
                    fontSize = 16.sp,
                    fontWeight = j_2.m.a()
                )

                Text(
                    text = totalPrice,
                    color = Color(0xFF393939),
                    fontSize = 16.sp,
                    fontWeight = j_2.m.a()
                )
            }
        }
    }

    /**
     * Has two states. With no selected promos, it shows a single full-width button. Otherwise it
     * shows a header and a horizontal row of titles. Every button opens the picker with the same
     * arguments.
     */
    @Composable
    fun PromoCodeSection(
        paymentType: PaymentType?,
        detail: DranoToPromoDetail?,
        quantity: Long,
        promos: ArrayList<PromoItem>?
    ) {
        // isNullOrEmpty lets Kotlin smart-cast promos to non-null in the else branch, which is why
        // promos.size and items(promos) compile without a null check.
        if (promos.isNullOrEmpty()) {
            Button(
                onClick = { openPromoCodeSelection(paymentType, detail, quantity) },
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth()
                    .border(1.dp, Color(0xFF6BBD46), RoundedCornerShape(3.dp)),
                colors = ButtonDefaults.buttonColors(backgroundColor = d0_2.b.h())
            ) {
                Text(text = "Gunakan Kode Promo")
            }
        } else {
            Column(modifier = Modifier.fillMaxWidth()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        text = "Kode Promo",
                        fontSize = 18.sp,
                        fontWeight = j_2.m.a()
                    )
                    // At most three promo codes can be applied.
                    if (promos.size < 3) {
                        Button(
                            onClick = { openPromoCodeSelection(paymentType, detail, quantity) },
                            modifier = Modifier.height(30.dp).width(100.dp),
                            colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFF6BBD46))
                        ) {
                            Text(text = "Tambah")
                        }
                    }
                }
                // Lays out one title per selected promo horizontally, so a long list scrolls
                // sideways instead of growing the screen.
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 6.dp)
                ) {
                    items(promos) { promo ->
                        Text(text = promo.title ?: "")
                    }
                }
            }
        }
    }

    /**
     * Opens the promo code selection for this promo and payment type, with the quantity and this
     * screen's request id. Without a payment type id nothing opens.
     */
    private fun openPromoCodeSelection(paymentType: PaymentType?, detail: DranoToPromoDetail?, quantity: Long) {
        // A null paymentType or a null paymentTypeId ends the call here, so tapping the promo
        // button does nothing until the view model has posted a payment type that carries an id.
        val paymentTypeId = paymentType?.paymentTypeId ?: return
        // A null detail or mevoucherId is passed on as null. The constant argument is passed
        // through unchanged.
        openPromoCode(detail?.mevoucherId, paymentTypeId, quantity, "33112", requestId)
    }

    /**
     * setContent comes before initData, so the first frame can render with the observeAsState
     * defaults (0, "-" and nulls) until the view model posts values.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            DranoToConfirmationContent(vm = viewModel)
        }
        // Called on every onCreate, including after recreation, so loading is triggered again for
        // each new activity instance.
        viewModel.initData()
        // The buy button's purchase goes on to the Branelia PIN verification.
        viewModel.checkoutRequestLiveData.observe(this) {
            // The next screen receives the detail, quantity and requestId from the posted result,
            // not from this screen's state, along with the view model's repository. The observer
            // is tied to this activity's lifecycle, so results are only delivered while it is
            // active.
            startActivity(DranoToVerificationPaymentBraneliaActivity.createIntent(this, it.detail, it.quantity, viewModel.repository, it.requestId))
        }
    }

    /**
     * Runs after the base activity's promo picker returns. Super is called first, then the
     * response goes to the view model, and the screen changes only through the LiveData that the
     * view model then updates.
     */
    override fun onPromoCodeSelected(responseSelectedPromoCodes: PromoResponse) {
        super.onPromoCodeSelected(responseSelectedPromoCodes)
        viewModel.setSelectedPromoCodes(responseSelectedPromoCodes)
    }
}
