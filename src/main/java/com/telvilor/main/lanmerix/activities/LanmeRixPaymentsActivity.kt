/*
 * Builds a payment screen from a Koin view model created out of four serializable intent extras,
 * which createIntent writes under the same keys the view model lambda reads. ScreenContent
 * collects the view model's LiveData as Compose state and passes plain values down to
 * PaymentContent, which stacks order details, prices, an optional seltabex summary, payment-method
 * cards and bank transfer. User actions go back up as callbacks that call view model methods.
 * onCreate observes two LiveData results, and each one launches a redeem or virtual-account
 * confirmation activity with request code 194. onActivityResult then passes a successful result
 * back to the caller and closes this screen.
 */
package com.telvilor.main.lanmerix.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity
import app.util.createAlertDialog
import giftcard.data.GiftCardItem
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import zaldero.PaymentType
import theme.AppTheme
import app.lanmerix.LanmeRixPaymentViewModel
import game.Denomination
import game.GameProduct
import game.MobileGame
import game.PurchaseRequest
import java.util.ArrayList

/**
 * Payment screen for a game voucher: order details, prices, applied ezeegifts
 * and the available payment methods. State is driven by [LanmeRixPaymentViewModel].
 */
class LanmeRixPaymentsActivity :  BaseActivity() {
    /**
     * The four extras go to parametersOf in a fixed order (game, product, denom, gameuser), so the
     * view model definition receives them by position. The keys must stay equal to those in
     * createIntent. The delegate is resolved lazily on first access, which happens inside onCreate
     * once the intent is available.
     */
    private val viewModel: LanmeRixPaymentViewModel by viewModel {
        parametersOf(
            intent.getSerializableExtra("LanmeRixPaymentActivity.game"),
            intent.getSerializableExtra("LanmeRixPaymentActivity.product"),
            intent.getSerializableExtra("LanmeRixPaymentActivity.denom"),
            intent.getSerializableExtra(
                "LanmeRixPaymentActivity.gameuser"
            )
        )
    }

    /**
     * Composes nothing unless game is non-null and isCashEnabled is true. With a null game or a
     * false flag the section takes no space at all.
     */
    @Composable
    fun BankTransferSection(game: MobileGame?, onVaClick: (PaymentType) -> Unit = {}) {
        if (game?.isCashEnabled == true) {
            Column {
                Text(
                    "Bank Transfer",
                    modifier = Modifier.padding(start = 16.dp, top = 13.dp),
                    color = Color(0xFF848484),
                    fontSize = 13.sp
                )
                // A plain Column: the screen scrolls as a whole, and a LazyColumn inside a
                // vertically scrolled Column is measured with an infinite height, which throws.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 8.dp, end = 8.dp)
                ) {
                    // clickable comes before padding, so the 8dp padding is part of the touch
                    // area. The click forwards game.paymentType only when it is non-null;
                    // otherwise the tap does nothing. ScreenContent wires onVaClick to
                    // vm.setPayment.
                    Text(
                        "Virtual Account",
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { game?.paymentType?.let(onVaClick) }
                            .padding(8.dp)
                    )
                }
            }
        }
    }

    /**
     * Stateless layout. Every value and callback comes from ScreenContent, so this function never
     * reads the view model itself.
     */
    @Composable
    fun PaymentContent(
        game: MobileGame,
        product: GameProduct,
        denom: Denomination,
        gameUser: PurchaseRequest,
        totalPointPrice: String,
        totalCashPrice: String,
        pointBalance: String?,
        onRedeemClick: () -> Unit = {},
        isCardActive: Boolean,
        cardBalance: Long,
        onVaClick: (PaymentType) -> Unit = {},
        isRedeemLoading: Boolean,
        redeemError: String?,
        isCardLoading: Boolean,
        cardError: String?,
        isCardChecked: Boolean,
        paymentType: PaymentType?,
        onSeltabexClick: () -> Unit = {},
        ezeegifts: ArrayList<GiftCardItem>?,
        ezeegiftsValue: String?,
        insufficientPayment: String?,
        onRemoveSeltabex: () -> Unit = {}
    ) {
        // The whole page scrolls as one column, which is why the child sections use plain Columns
        // rather than lazy lists.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            OrderDetailSection(game, product, denom)
            Divider(modifier = Modifier.fillMaxWidth().height(8.dp), color = Color(0xFFF2F2F2))
            PriceSection(game, totalCashPrice, totalPointPrice)
            Divider(modifier = Modifier.fillMaxWidth().height(8.dp), color = Color(0xFFF2F2F2))
            // The summary needs both strings. If ezeegiftsValue is set but insufficientPayment is
            // still null, nothing is shown. This test is separate from the ezeegifts list check
            // below.
            if (ezeegiftsValue != null && insufficientPayment != null) {
                SeltabexSection(totalCashPrice, ezeegiftsValue, insufficientPayment, onRemoveSeltabex)
                Divider(modifier = Modifier.fillMaxWidth().height(8.dp), color = Color(0xFFF2F2F2))
            }
            // Payment methods are only offered while no seltabex has been selected
            if (ezeegifts == null) {
                PaymentMethodSection(
                    game,
                    product,
                    denom,
                    gameUser,
                    isCardActive,
                    cardBalance,
                    pointBalance,
                    onRedeemClick,
                    isRedeemLoading,
                    redeemError,
                    isCardLoading,
                    cardError,
                    isCardChecked,
                    paymentType,
                    onSeltabexClick
                )
            }
            // Bank transfer is composed whether or not an seltabex is applied. It hides itself
            // when the game is null or cash is disabled.
            BankTransferSection(game, onVaClick)
        }
    }

    /**
     * Three label/value rows for merchant, product and amount, each value pushed to the right edge
     * by SpaceBetween. A null name is shown as an empty string rather than hiding the row.
     */
    @Composable
    fun OrderDetailSection(game: MobileGame, product: GameProduct, denom: Denomination) {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            Text("Rincian Pesanan", modifier = Modifier.padding(top = 5.dp))
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text("Merchant", color = Color(0xFF777777), fontSize = 14.sp)
                Text(
                    game.name ?: "",
                    color = Color(0xFF393939),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 14.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text("Produk", color = Color(0xFF777777), fontSize = 14.sp)
                Text(
                    product.getName() ?: "",
                    color = Color(0xFF393939),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 14.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text("Jumlah", color = Color(0xFF777777), fontSize = 14.sp)
                Text(
                    denom.getDenomName() ?: "",
                    color = Color(0xFF393939),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }

    /**
     * Shows the strings exactly as given and does no arithmetic. price is the totalCashPrice that
     * PaymentContent passes in, and both red values come from the view model already formatted.
     */
    @Composable
    fun SeltabexSection(
        price: String,
        ezeegiftsValue: String,
        insufficientPayment: String,
        onRemove: () -> Unit = {}
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(painter = painterResource(R.drawable.ic_icon_seltabex), contentDescription = null)
                Text("Seltabex terpasang!\n" + ezeegiftsValue)
                // The weighted spacer takes all leftover width, which pushes the remove icon to
                // the far end of the row.
                Spacer(modifier = Modifier.weight(1f))
                // Tapping the icon calls onRemove, which ScreenContent maps to vm.setGifts(null).
                Image(
                    painter = painterResource(R.drawable.ic_remove),
                    contentDescription = null,
                    modifier = Modifier.clickable { onRemove() }
                )
            }
            Row(modifier = Modifier.padding(top = 8.dp)) {
                Text("Harga Produk")
                Spacer(modifier = Modifier.weight(1f))
                Text(price)
            }
            Row {
                Text("Seltabex Terpakai")
                Spacer(modifier = Modifier.weight(1f))
                Text(ezeegiftsValue, color = Color.Red)
            }
            // The divider separates the two inputs (product price and seltabex used) from the
            // amount still to pay.
            Divider()
            Row {
                Text("Kurang Bayar")
                Spacer(modifier = Modifier.weight(1f))
                Text(insufficientPayment, color = Color.Red)
            }
        }
    }

    /**
     * game, product, denom, gameUser and paymentType are read straight from the view model and not
     * observed, so a later change to them does not recompose the screen. Observed values start
     * from the defaults given here until the first emission: prices "", loading flags false, the
     * card check false, and everything else null.
     */
    @Composable
    fun ScreenContent(vm: LanmeRixPaymentViewModel) {
        val game = vm.game
        val product = vm.product
        val denom = vm.denom
        val gameUser = vm.gameUser
        val totalPointPrice by vm.totalPointPriceLiveData.observeAsState("")
        val totalCashPrice by vm.totalCashPriceLiveData.observeAsState("")
        val pointBalance by vm.ezeePointBalanceLiveData.observeAsState()
        val isRedeemLoading by vm.loadingEzeePointsLiveData.observeAsState(false)
        val redeemError by vm.ezeegiftsError.observeAsState()
        val card by vm.braneliaLiveData.observeAsState()
        // paymentType is taken from vm.game at composition time, not from a LiveData.
        val paymentType = vm.game.paymentType
        val isCardLoading by vm.loadingBraneliaLiveData.observeAsState(false)
        val cardError by vm.ezeegiftsErrorLiveData.observeAsState()
        // A missing card value counts as an inactive card with a balance of 0, for example before
        // the card data has loaded.
        val isCardActive = card?.isActive ?: false
        val cardBalance = card?.balance ?: 0L
        val isCardChecked by vm.isBraneliaEnoughLiveData.observeAsState(false)
        val ezeegifts by vm.giftsLiveData.observeAsState()
        val ezeegiftsValue by vm.seltabexValueStringLiveData.observeAsState()
        val insufficientPayment by vm.giftValueLiveData.observeAsState()
        val scaffoldState = rememberScaffoldState()
        Scaffold(
            scaffoldState = scaffoldState,
            topBar = {
                TopAppBar(
                    title = { Text("Pembayaran") },
                    navigationIcon = {
                        IconButton(onClick = { finish() }) {
                            // finish() without setResult leaves the caller with RESULT_CANCELED.
                            Icon(Icons.Default.ArrowBack, contentDescription = null)
                        }
                    },
                    backgroundColor = Color.White
                )
            }
        ) {
            // Errors are reduced to their message strings here. onSeltabexClick reads
            // giftsLiveData.value at click time rather than the observed ezeegifts state, so it
            // sees the latest value even before a recomposition.
            PaymentContent(
                game = game,
                product = product,
                denom = denom,
                gameUser = gameUser,
                totalPointPrice = totalPointPrice,
                totalCashPrice = totalCashPrice,
                pointBalance = pointBalance,
                onRedeemClick = { vm.checkPointBalanceIsEnough() },
                isCardActive = isCardActive,
                cardBalance = cardBalance,
                onVaClick = { vm.setPayment(it) },
                isRedeemLoading = isRedeemLoading,
                redeemError = redeemError?.message,
                isCardLoading = isCardLoading,
                cardError = cardError?.message,
                isCardChecked = isCardChecked,
                paymentType = paymentType,
                onSeltabexClick = { showSeltabexPicker(vm.giftsLiveData.value) },
                ezeegifts = ezeegifts,
                ezeegiftsValue = ezeegiftsValue,
                insufficientPayment = insufficientPayment,
                onRemoveSeltabex = { vm.setGifts(null) }
            )
        }
    }

    /**
     * Cards appear in a fixed order: wallet card, redeem, then seltabex. The wallet card shows
     * only when isCardEnabled, and its inner content also needs viewModel.getPayment() to be
     * non-null. That call goes to the activity's view model directly, not through a parameter.
     */
    @Composable
    fun PaymentMethodSection(
        game: MobileGame,
        product: GameProduct,
        denom: Denomination,
        gameUser: PurchaseRequest,
        isCardActive: Boolean,
        cardBalance: Long,
        pointBalance: String?,
        onRedeemClick: () -> Unit = {},
        isRedeemLoading: Boolean,
        redeemError: String?,
        isCardLoading: Boolean,
        cardError: String?,
        isCardChecked: Boolean,
        paymentType: PaymentType?,
        onSeltabexClick: () -> Unit = {}
    ) {
        Column(modifier = Modifier.padding(16.dp).fillMaxWidth()) {
            Text(
                "Pilih Metode Pembayaran",
                color = Color(0xFF393939),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                "Fitur Ezeelink",
                modifier = Modifier.padding(top = 16.dp),
                color = Color(0xFF848484),
                fontSize = 13.sp
            )
            // With the flag off the whole Card is skipped, so nothing is composed for the wallet.
            if (game.isCardEnabled) {
                Card(
                    modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
                    elevation = 5.dp
                ) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text("Ezeelink Card", fontWeight = FontWeight.Bold)
                        // The wallet row: loading, error, activation, top-up or the payable balance
                        // that opens the braneLia confirmation.
                        viewModel.getPayment()?.let { wallet ->
                            PaymentSectionContent(
                                isCardLoading, cardError, isCardActive, isCardChecked, this@LanmeRixPaymentsActivity,
                                game, product, denom, gameUser, wallet, cardBalance
                            ).Content()
                        }
                    }
                }
            }
            // The redeem card shows only when isRedeemEnabled. A tap calls onRedeemClick, which
            // ScreenContent wires to vm.checkPointBalanceIsEnough, and onCreate reacts to
            // pointBalanceEnoughLiveData.
            if (game.isRedeemEnabled) {
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp)
                        .clickable { onRedeemClick() },
                    elevation = 5.dp
                ) {
                    Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                        Image(painter = painterResource(R.drawable.ic_ezee_point), contentDescription = null)
                        Text("Redeem Point", modifier = Modifier.padding(start = 8.dp))
                        Spacer(modifier = Modifier.weight(1f))
                        // The branches are checked in order, so loading wins over an error, and an
                        // error wins over the balance. For example, isRedeemLoading true with an
                        // error present still shows only the spinner. A null balance with no error
                        // shows an empty string.
                        when {
                            isRedeemLoading -> CircularProgressIndicator()
                            redeemError != null -> Text(redeemError, color = Color.Red)
                            else -> Text(pointBalance ?: "")
                        }
                    }
                }
            }
            // The seltabex entry has no feature flag. It appears whenever this section is
            // composed, which is only while no seltabex is selected.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp)
                    .clickable { onSeltabexClick() },
                elevation = 5.dp
            ) {
                Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Image(painter = painterResource(R.drawable.ic_icon_seltabex), contentDescription = null)
                    Text("Gunakan Seltabex", modifier = Modifier.padding(start = 8.dp))
                }
            }
        }
    }

    /**
     * Each price column depends on its own flag. With both flags on, Cash comes first with a 50dp
     * end gap before Redeem. With neither on, only the "Harga" heading remains.
     */
    @Composable
    fun PriceSection(game: MobileGame, totalCashPrice: String, totalPointPrice: String) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 25.dp, end = 16.dp, bottom = 25.dp)
        ) {
            Text("Harga", fontSize = 14.sp, fontWeight = FontWeight.Bold)
            Row(modifier = Modifier.fillMaxWidth().padding(top = 13.dp)) {
                // The cash column's end padding is what separates it from the redeem column, and
                // it is present only when cash is shown.
                if (game.isCashEnabled) {
                    Column(modifier = Modifier.padding(end = 50.dp)) {
                        Text("Cash", color = Color(0xFF777777), fontSize = 14.sp)
                        Text(totalCashPrice, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    }
                }
                if (game.isRedeemEnabled) {
                    Column {
                        Text("Redeem", color = Color(0xFF777777), fontSize = 14.sp)
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(totalPointPrice, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                            Image(
                                painter = painterResource(R.drawable.ic_ezee_point),
                                contentDescription = null
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Content is set first, then the observers are registered, and loadData is called last. Any
     * data it delivers through LiveData therefore meets both the composition and the observers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                ScreenContent(viewModel)
            }
        }
        // Both observers use the activity as lifecycle owner. Emissions are delivered only while
        // it is at least started, and the observers are removed when it is destroyed.
        viewModel.let { vm ->
            vm.pointBalanceEnoughLiveData.observe(this){ pointsCheck ->
                if (pointsCheck){
                    // true means enough points: the redeem confirmation opens with the four
                    // purchase values. false shows a closable failure dialog, and the user stays
                    // on this screen.
                    startActivityForResult(
                        ConfirmationLanmeRixRedeemActivity.createIntent(
                            applicationContext,
                            vm.game,
                            vm.product,
                            vm.denom,
                            vm.gameUser
                        ), 194
                    )
                }else {
                    createAlertDialog(this, "Gagal", "Point Tidak Cukup", true).setNegativeButton("tutup").show()
                }
            }

            // A null value is ignored. A non-null one opens the virtual-account confirmation with
            // the current gifts list, which may be null, and the flag false. That contrasts with
            // the true flag used from onSeltabexSelected.
            vm.paymentResultLiveData.observe(this){ va->
                va?.let {

                    startActivityForResult(
                        ConfirmationLanmeRixVaPaymentActivity.createIntent(
                            applicationContext,
                            vm.game,
                            vm.product,
                            vm.denom,
                            vm.gameUser,
                            va,
                            viewModel.giftsLiveData.value,
                            false
                        ), 194
                    )
                }
            }
        }
        viewModel.loadData()
    }

    /**
     * Only RESULT_OK on request 194 passes its data up to the caller and closes this screen. A
     * cancelled confirmation, or any other request code, leaves the payment screen open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // 194: a confirmation screen finished the purchase
            if (requestCode == 194) {
                setResult(RESULT_OK, data)
                finish()
            }
        }
    }

    /**
     * When isVAPayment is true, the picked ezeegifts skip this screen and go straight to the
     * virtual-account confirmation with the flag true. Otherwise they are handed to the view
     * model, which drives the seltabex summary on this screen.
     */
    override fun onSeltabexSelected(ezeegifts: ArrayList<GiftCardItem>, isVAPayment: Boolean) {
        // The base class handles the selection first; this class then decides where the gifts go.
        super.onSeltabexSelected(ezeegifts,isVAPayment)
        if(isVAPayment){
            // On this branch the freshly picked list goes straight into the intent, and setGifts
            // is not called, so the seltabex summary here stays unchanged.
            startActivityForResult(
                viewModel.getPayment()?.let {
                    ConfirmationLanmeRixVaPaymentActivity.createIntent(
                        applicationContext,
                        viewModel.game,
                        viewModel.product,
                        viewModel.denom,
                        viewModel.gameUser,
                        it,
                        ezeegifts,
                        true
                    )
                }!!, 194
            )
        } else {
            viewModel.setGifts(ezeegifts)
        }
    }

    /**
     * Opens the seltabex chooser for the denomination's amount. The gifts picked there replace
     * the ones already applied.
     */
    private fun showSeltabexPicker(selected: ArrayList<GiftCardItem>?) {
        // The chooser is opened for the denomination amount from the view model, with request code
        // 33112. The selected argument is not passed on to the chooser.
        openSeltabexChooser(viewModel.getDenomAmount(), 33112)
    }

    companion object {
        /**
         * Every argument is nullable and written under the key the view model lambda reads. A null
         * argument is stored as a null extra and reaches the view model as null in its positional
         * slot.
         */
        fun createIntent(
            context: Context,
            game: MobileGame?,
            product: GameProduct?,
            denom: Denomination?,
            gameuser: PurchaseRequest?
        ): Intent = Intent(context, LanmeRixPaymentsActivity::class.java).apply {
            putExtra(
                "LanmeRixPaymentActivity.game",
                game
            )
            putExtra(
                "LanmeRixPaymentActivity.product",
                product
            )
            putExtra(
                "LanmeRixPaymentActivity.denom",
                denom
            )
            putExtra(
                "LanmeRixPaymentActivity.gameuser",
                gameuser
            )
        }
    }
}
