/*
 * Koin builds the view model from the product and phone extras, onCreate starts the payment
 * catalog load, and the Compose screen draws itself from the view model's LiveData. A tap on the
 * screen calls back into the view model or opens a confirmation. Confirmations are opened from
 * three places: the points observer, the selected virtual account observer, and onSeltabexSelected
 * for gift cards. Every confirmation uses the same request code, and an OK result is handed back
 * to this screen's caller with its data. While gift cards are applied, the wallet, point and gift
 * card methods are hidden and the screen shows what the gifts cover.
 */
package com.telvilor.main.ppob.pulsa.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.pulsa.viewmodel.PulsaPaketDataPaymentViewModel
import com.telvilor.main.activities.BaseActivity
import com.telvilor.main.ppob.homeppob.model.Product
import giftcard.data.GiftCardItem
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import zaldero.PaymentType

/**
 * Payment chooser for a pulsa or paket data product: the order summary, the product's prices, and
 * the payment methods of the stored PPOB catalog (Branelia, EzeePoint, gift cards and the bank
 * transfer virtual accounts). Each method leads to its confirmation screen; a confirmation that
 * ends in RESULT_OK closes this screen with RESULT_OK.
 */
class PulsaPaketDataPaymentsActivity : BaseActivity() {

    companion object {
        /**
         * Extra keys that newIntent writes and the view model factory reads back.
         */
        private const val productKey = "PulsaPaketDataPaymentsActivity.product"
        private const val phoneNumberKey = "PulsaPaketDataPaymentsActivity.phonenumber"

        /**
         * Request code of every confirmation screen started here.
         */
        private const val confirmationRequestCode = 2212

        /**
         * Product and phone may be null; they reach the view model's parameters unchanged.
         */
        fun newIntent(context: Context, product: Product?, phoneNumber: String?): Intent {
            return Intent(context, PulsaPaketDataPaymentsActivity::class.java).apply {
                putExtra(productKey, product)
                putExtra(phoneNumberKey, phoneNumber)
            }
        }

        /**
         * The activity's view model, for the action classes beside this screen.
         */
        internal fun viewModelOf(activity: PulsaPaketDataPaymentsActivity): PulsaPaketDataPaymentViewModel {
            // The companion can read the private delegate, so helper classes get the view model
            // without it being public.
            return activity.viewModel
        }
    }

    /**
     * Product then phone number, in the order of the view model's Koin parameters.
     */
    private val viewModel: PulsaPaketDataPaymentViewModel by viewModel {
        // The parameters are matched by position, so swapping the product and the phone would hand
        // the view model the wrong types.
        parametersOf(intent.getSerializableExtra(productKey), intent.getStringExtra(phoneNumberKey))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ScreenContent(this)()
        }
        // Reading the lazy delegate here creates the view model if the composition has not already
        // done so; the observers below all share this one instance.
        val vm = viewModel
        // Enough points opens the plain confirmation with the point payment type and price.
        vm.ezeePointEnough.observe(this) { enough ->
            val payment = vm.firstPayment.value
            // Both are needed: enough points but no point payment type opens nothing, and so does
            // a null or false flag.
            if (enough == true && payment != null) {
                // The point balance travels with the intent, and the price is the product's
                // type-one pricing.
                startActivityForResult(
                    ConfirmationActivity.newIntent(
                        applicationContext,
                        vm.phoneNumber,
                        vm.product,
                        payment,
                        vm.product.findPricingTypeOne(),
                        vm.ezeePointBalance.value
                    ),
                    confirmationRequestCode
                )
            }
        }
        // A chosen virtual account opens the virtual-account confirmation with the gift cards
        // already applied, if any.
        vm.selectedPayment.observe(this) { payment ->
            payment?.let { openVaConfirmation(it, vm.ezeegifts.value, false) }
        }
        // This load fills the LiveData that the screen and the observers above react to.
        vm.loadPaymentCategories()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancel or any other request code leaves the chooser open so another method can be
        // picked.
        if (resultCode == Activity.RESULT_OK && requestCode == confirmationRequestCode) {
            // The confirmation's data, which may be null, is passed on unchanged to whoever
            // started this screen.
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    /**
     * Gift cards that cover the whole price go straight to the gift-card confirmation; otherwise
     * they are applied here and the rest is paid by virtual account.
     */
    override fun onSeltabexSelected(ezeegifts: ArrayList<GiftCardItem>, isEnough: Boolean) {
        // The base handling runs first; this screen then decides between opening a confirmation
        // and applying the cards.
        super.onSeltabexSelected(ezeegifts, isEnough)
        // Gifts that cover the price use the gift payment type (secondPayment) with isOnlySeltabex
        // true; the value may still be null if the catalog has not loaded.
        if (isEnough) {
            openVaConfirmation(viewModel.secondPayment.value, ezeegifts, true)
        } else {
            // Applying the cards makes ezeegifts non-null, so the screen shows the used and
            // remaining amounts and hides the other methods until they are cleared.
            viewModel.setGifts(ezeegifts)
        }
    }

    /**
     * Reloads the EzeePoint balance after an error.
     */
    fun reloadPoints() {
        // The point method card's tap handler is built on the view model, so this is a separate
        // entry for helper classes holding the activity.
        viewModel.fetchEzeePoints()
    }

    /**
     * Used both by the selected virtual account observer and by onSeltabexSelected, with the same
     * request code, so onActivityResult handles both alike.
     */
    private fun openVaConfirmation(payment: PaymentType?, ezeegifts: ArrayList<GiftCardItem>?, isOnlySeltabex: Boolean) {
        startActivityForResult(
            ConfirmationPulsaVaPaymentActivity.createIntent(
                applicationContext,
                viewModel.product,
                payment,
                viewModel.phoneNumber,
                ezeegifts,
                isOnlySeltabex
            ),
            confirmationRequestCode
        )
    }

    @Composable
    internal fun PaymentsScreen(vm: PulsaPaketDataPaymentViewModel) {
        // The initial values cover the time before the view model posts; the fields without one
        // start as null.
        val cashPrice by vm.giftValueText.observeAsState("")
        val pointPrice by vm.pointValueText.observeAsState("")
        // The point card's loading spinner flag.
        val pointsLoading by vm.loading.observeAsState(false)
        val pointsError by vm.braneliaData.observeAsState()
        // Null until fetchEzeePoints delivers a balance; the point card shows it, and the point
        // confirmation reads the same value from the view model.
        val points by vm.ezeePointBalance.observeAsState()
        val branelia by vm.branelia.observeAsState()
        val braneliaLoading by vm.loadingBranelia.observeAsState(false)
        val braneliaError by vm.errorBranelia.observeAsState()
        // Null means the balance has not been checked yet, which differs from false.
        val braneliaEnough by vm.braneliaEnough.observeAsState()
        val braneliaPayment by vm.thirdPayment.observeAsState()
        val pointPayment by vm.firstPayment.observeAsState()
        val giftPayment by vm.secondPayment.observeAsState()
        // Only the bank transfer virtual accounts; a null list draws no cards.
        val vaPayments by vm.paymentOptions.observeAsState()
        val ezeegifts by vm.ezeegifts.observeAsState()
        val ezeegiftsValue by vm.ezeegiftsValueString.observeAsState()
        val giftRemaining by vm.giftRemainingText.observeAsState()

        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text("Pembayaran") },
                    navigationIcon = { ScaffoldContent(this@PulsaPaketDataPaymentsActivity).invoke(currentComposer, 0) },
                    backgroundColor = Color.White
                )
            }
        ) { padding ->
            Column(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
                // The order summary always shows, whether or not gift cards are applied.
                OrderSummary(vm.product, vm.phoneNumber, cashPrice, pointPrice)
                Divider(modifier = Modifier.fillMaxWidth().height(8.dp), color = Color(0xFFF2F2F2))
                // Applied gift cards: what they cover and what is left to pay.
                if (ezeegifts != null && ezeegiftsValue != null) {
                    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
                        PriceRow("Seltabex Terpakai", ezeegiftsValue ?: "")
                        PriceRow("Kurang Bayar", giftRemaining ?: "")
                        Text(
                            "Hapus Seltabex",
                            color = Color.Red,
                            modifier = Modifier.padding(top = 8.dp).clickable(onClick = ClearGiftsAction(vm))
                        )
                    }
                    Divider(modifier = Modifier.fillMaxWidth().height(8.dp), color = Color(0xFFF2F2F2))
                }
                Text(
                    "Pilih Metode Pembayaran",
                    modifier = Modifier.padding(16.dp),
                    color = Color(0xFF393939),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                // The wallet, points and gift cards are offered only while no gift card is applied.
                if (ezeegifts == null) {
                    // The wallet card appears only when the catalog has a Branelia payment type.
                    braneliaPayment?.let {
                        // A tap checks the balance; enough of it opens the Branelia confirmation with the Branelia payment type.
                        MethodCard(onClick = {
                            vm.checkBraneliaBalanceIsEnough()
                            if (vm.braneliaEnough.value == true) OpenConfirmationAction(this@PulsaPaketDataPaymentsActivity, vm.product, vm.phoneNumber, it).invoke()
                        }) {
                            Text("Branelia", fontWeight = FontWeight.Bold)
                            // Order matters: loading wins over an error, an error wins over an
                            // inactive wallet, and the balance shows only for an active wallet.
                            when {
                                braneliaLoading -> CircularProgressIndicator()
                                braneliaError != null -> Text(braneliaError.toString(), color = Color.Red)
                                // A missing wallet and an inactive one both offer activation
                                // instead of a balance.
                                branelia == null || branelia?.isActive != true -> Text(
                                    "Aktivasi Branelia",
                                    color = Color(0xFF1E88E5),
                                    modifier = Modifier.clickable(onClick = OpenActivationAction(this@PulsaPaketDataPaymentsActivity))
                                )
                                else -> {
                                    // A missing balance shows as 0.
                                    Text("Saldo ${branelia?.balance ?: 0}")
                                    // Only an explicit false shows the top-up prompt; null, not
                                    // yet checked, shows nothing.
                                    if (braneliaEnough == false) {
                                        Text("Saldo tidak cukup", color = Color.Red)
                                        Text(
                                            "Top Up",
                                            color = Color(0xFF1E88E5),
                                            modifier = Modifier.clickable(onClick = OpenTopUpAction(this@PulsaPaketDataPaymentsActivity))
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // A tap on the point card calls RefreshAction rather than opening the
                    // confirmation directly; the ezeePointEnough observer in onCreate opens it.
                    pointPayment?.let {
                        MethodCard(onClick = RefreshAction(vm)) {
                            PointsCardContent(pointsLoading, pointsError?.toString(), points, this@PulsaPaketDataPaymentsActivity).renderContent()
                        }
                    }
                    // Shown only when the catalog holds a gift card payment type; the tap is
                    // handled by PurchaseProductAction.
                    giftPayment?.let {
                        MethodCard(onClick = PurchaseProductAction(vm, this@PulsaPaketDataPaymentsActivity)) {
                            Text("Gunakan Seltabex", fontWeight = FontWeight.Bold)
                        }
                    }
                }
                Text(
                    "Bank Transfer",
                    modifier = Modifier.padding(start = 16.dp, top = 13.dp),
                    color = Color(0xFF848484),
                    fontSize = 13.sp
                )
                // One action is built for the list and each card passes its own payment to it.
                val select = SelectItemAction(vm)
                (vaPayments ?: emptyList()).forEach { payment ->
                    MethodCard(onClick = { select(payment) }) {
                        Text(payment.paymentTypeName ?: "")
                    }
                }
            }
        }
    }

    @Composable
    private fun OrderSummary(product: Product, phoneNumber: String, cashPrice: String, pointPrice: String) {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            Text("Rincian Pesanan", modifier = Modifier.padding(top = 5.dp))
            PriceRow("Nomor Handphone", phoneNumber)
            PriceRow("Produk", product.name ?: "")
            PriceRow("Harga", cashPrice)
            PriceRow("Redeem", "$pointPrice pts")
        }
    }

    @Composable
    private fun PriceRow(label: String, value: String) {
        // SpaceBetween puts the label at the left edge and the value at the right.
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 14.dp),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(label, color = Color(0xFF777777), fontSize = 14.sp)
            Text(value, color = Color(0xFF393939), fontSize = 16.sp, fontWeight = FontWeight.Bold)
        }
    }

    @Composable
    private fun MethodCard(onClick: () -> Unit, content: @Composable () -> Unit) {
        // The click covers the whole card, padding included, so a tap anywhere on a method counts.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, top = 12.dp)
                .clickable(onClick = onClick),
            elevation = 5.dp
        ) {
            Column(modifier = Modifier.padding(16.dp)) { content() }
        }
    }

    /**
     * Removes the applied gift cards, so the other payment methods are offered again.
     */
    private class ClearGiftsAction(private val viewModel: PulsaPaketDataPaymentViewModel) : () -> Unit {
        /**
         * Clearing the gifts to null brings back the wallet, point and gift card methods and
         * removes the gift summary.
         */
        override fun invoke() {
            viewModel.setGifts(null)
        }
    }
}
