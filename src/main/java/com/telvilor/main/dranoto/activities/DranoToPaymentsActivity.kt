/*
 * Runs the payment screen for one DranoTo promo, where the user picks a quantity, sees cash and
 * point prices, and pays by braneLia balance, point redemption, bank transfer or Seltabex gifts.
 * The promo detail travels in the intent under the key createIntent writes, and Koin passes it to
 * DranoToPaymentViewModel. PaymentScreen is the composable that reads the view model: it turns its
 * LiveData into state and hands plain values down to stateless composables, whose callbacks call
 * back into the view model. The observers set up in onCreate turn view-model signals into
 * confirmation screens started for a result, and onSeltabexSelected does the same for gifts
 * returned by the chooser. ScreenContent lays out a second screen, reading the promo through the
 * lazy detail property and driving the view model through small callback classes.
 */
package com.telvilor.main.dranoto.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.NumberPicker
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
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
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.util.addCloseButton
import coil.compose.rememberImagePainter
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import app.util.createDialog
import giftcard.data.GiftCardItem
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import zaldero.PaymentType
import theme.AppTheme
import app.dranoto.viewmodel.DranoToPaymentViewModel
import android.os.Build
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Star
import androidx.compose.ui.graphics.vector.ImageVector
import com.telvilor.main.branelia.activities.TopUpBraneliaActivity
import dialog.GameUser

/**
 * Relies on BaseActivity for openSeltabexChooser and the onSeltabexSelected hook, which together
 * pick Seltabex gifts and bring them back here.
 */
class DranoToPaymentsActivity : BaseActivity() {

    /**
     * Koin's viewModel delegate is lazy, so the intent extra is read on first access during
     * onCreate, not at construction. The key must match the one createIntent writes, otherwise the
     * view model receives a null parameter.
     */
    private val viewModel: DranoToPaymentViewModel by viewModel {
        parametersOf(intent.getSerializableExtra("DranoToPaymentsActivity.evoucherpromodetail"))
    }

    /**
     * Draws nothing unless the promo exists and allows cash payment. Otherwise it shows a heading
     * and a LazyRow holding at most one card, for the promo's own paymentType. Tapping that card
     * hands the type to onBankSelected, which PaymentScreen maps to vm.selectPayment.
     */
    @Composable
    fun BankTransferList(
        dranotoPromo: DranoToPromoDetail?,
        onBankSelected: (PaymentType) -> Unit = {}
    ) {
        // Comparing with true treats a null promo the same as one without cash payment.
        if (dranotoPromo?.isCashPayment == true) {
            Column {
                Text(
                    text = "Bank Transfer",
                    modifier = Modifier.padding(start = 16.dp, top = 13.dp),
                    color = Color(0xFF848484),
                    fontSize = 13.sp
                )
                LazyRow(modifier = Modifier.fillMaxWidth().padding(start = 8.dp, end = 8.dp)) {
                    // Copied into a local so the null check smart-casts and the click lambda
                    // captures a non-null value.
                    val paymentType = dranotoPromo.paymentType
                    if (paymentType != null) {
                        item {
                            Card(
                                modifier = Modifier
                                    .padding(8.dp)
                                    .clickable { onBankSelected(paymentType) },
                                elevation = 5.dp
                            ) {
                                Text(text = "Bank Transfer", modifier = Modifier.padding(16.dp))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Stateless: every value arrives already observed and formatted from PaymentScreen, and every
     * action goes back out through a callback. Sections stack in a fixed order: header, price,
     * optional Seltabex summary, optional payment methods, then bank transfer, with 8dp grey
     * dividers between them, all inside one vertical scroll.
     */
    @Composable
    fun PaymentContent(
        dranotoPromo: DranoToPromoDetail,
        minQuantity: Long = 1L,
        maxQuantity: Long? = null,
        onQuantityChange: (Long) -> Unit = {},
        totalPointPrice: String,
        totalCashPrice: String,
        pointBalance: String?,
        onPointClick: () -> Unit = {},
        isCardActive: Boolean,
        cardBalance: Long,
        onBankSelected: (PaymentType) -> Unit = {},
        isPointLoading: Boolean,
        pointError: String?,
        isBalanceLoading: Boolean,
        balanceError: String?,
        quantity: Long,
        isBalanceEnough: Boolean,
        paymentType: PaymentType?,
        onSeltabexClick: () -> Unit = {},
        selectedGifts: ArrayList<GiftCardItem>?,
        ezeegiftsValue: String?,
        insufficientPayment: String?,
        onRemoveSeltabex: () -> Unit = {}
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            VoucherHeader(dranotoPromo, minQuantity, maxQuantity, onQuantityChange)
            Divider(
                modifier = Modifier.fillMaxWidth().height(8.dp),
                color = Color(0xFFF2F2F2)
            )
            PriceSection(dranotoPromo, totalCashPrice, totalPointPrice)
            Divider(
                modifier = Modifier.fillMaxWidth().height(8.dp),
                color = Color(0xFFF2F2F2)
            )
            // The summary needs both strings. If only one has arrived from the view model, neither
            // the summary nor its divider is drawn.
            if (ezeegiftsValue != null && insufficientPayment != null) {
                SeltabexSummary(totalCashPrice, ezeegiftsValue, insufficientPayment, onRemoveSeltabex)
                Divider(
                    modifier = Modifier.fillMaxWidth().height(8.dp),
                    color = Color(0xFFF2F2F2)
                )
            }
            // Payment methods are only offered while no seltabex is applied
            if (selectedGifts == null) {
                PaymentMethodSection(
                    isCardActive = isCardActive,
                    cardBalance = cardBalance,
                    pointBalance = pointBalance,
                    onPointClick = onPointClick,
                    dranoTo = dranotoPromo,
                    isPointLoading = isPointLoading,
                    pointError = pointError,
                    isBalanceLoading = isBalanceLoading,
                    balanceError = balanceError,
                    quantity = quantity,
                    isBalanceEnough = isBalanceEnough,
                    paymentType = paymentType,
                    onSeltabexClick = onSeltabexClick
                )
            }
            // The bank transfer list sits outside the gift check, so it stays in place while an
            // seltabex is applied. It draws nothing unless the promo allows cash payment.
            BankTransferList(dranotoPromo, onBankSelected)
        }
    }

    /**
     * Shows the promo image, loaded by Coil from imageUrl, with the title (at most two lines) and
     * the merchant name beside it, then the quantity picker. A null title or merchant shows as
     * empty text rather than failing.
     */
    @Composable
    fun VoucherHeader(
        dranoTo: DranoToPromoDetail,
        minQuantity: Long,
        maxQuantity: Long?,
        onQuantityChange: (Long) -> Unit = {}
    ) {
        Row(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            Image(
                painter = rememberImagePainter(dranoTo.imageUrl),
                contentDescription = null,
                modifier = Modifier.height(116.dp).width(134.dp)
            )
            Column(modifier = Modifier.padding(start = 12.dp).fillMaxWidth()) {
                Text(
                    text = dranoTo.title ?: "",
                    color = Color(0xFF393939),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 2
                )
                Text(
                    text = dranoTo.merchant?.name ?: "",
                    modifier = Modifier.padding(top = 6.dp),
                    color = Color(0xFF767676),
                    fontSize = 12.sp
                )
                Row(modifier = Modifier.fillMaxWidth().padding(top = 20.dp)) {
                    Text(
                        text = "Jumlah",
                        color = Color(0xFF393939),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // factory runs once per view and attaches the listener, and update runs on
                    // every recomposition and resets the range. With minQuantity 1 and maxQuantity
                    // null the range is 1..1, so the picker cannot move. With 2 and 5 the range is
                    // 2..5, and scrolling to 4 calls onQuantityChange(4).
                    AndroidView(
                        factory = { context ->
                            NumberPicker(context).apply {
                                // Only the new value is forwarded, widened to Long. The old value
                                // and the picker itself are ignored.
                                setOnValueChangedListener { _, _, newValue ->
                                    onQuantityChange(newValue.toLong())
                                }
                            }
                        },
                        update = { picker ->
                            picker.minValue = minQuantity.toInt()
                            picker.maxValue = (maxQuantity ?: minQuantity).toInt()
                        }
                    )
                }
            }
        }
    }

    /**
     * Lays out strings the view model has already formatted and does no arithmetic of its own. Its
     * rows read product price, Seltabex used, and the amount still to pay, the last two in red.
     */
    @Composable
    fun SeltabexSummary(
        price: String,
        ezeegiftsValue: String,
        insufficientPayment: String,
        onRemove: () -> Unit = {}
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(R.drawable.ic_icon_seltabex),
                    contentDescription = null
                )
                Text(text = "Seltabex terpasang!\n$ezeegiftsValue")
                // A Spacer weighted 1f takes the leftover width, pushing the remove icon to the
                // right edge. The rows below use the same pattern to right-align their amounts.
                Spacer(modifier = Modifier.weight(1f))
                Image(
                    painter = painterResource(R.drawable.ic_remove),
                    contentDescription = null,
                    modifier = Modifier.clickable { onRemove() }
                )
            }
            Row(modifier = Modifier.padding(top = 8.dp)) {
                Text(text = "Harga Produk")
                Spacer(modifier = Modifier.weight(1f))
                Text(text = price)
            }
            Row {
                Text(text = "Seltabex Terpakai")
                Spacer(modifier = Modifier.weight(1f))
                Text(text = ezeegiftsValue, color = Color.Red)
            }
            Divider()
            Row {
                Text(text = "Kurang Bayar")
                Spacer(modifier = Modifier.weight(1f))
                Text(text = insufficientPayment, color = Color.Red)
            }
        }
    }

    /**
     * The one composable here that reads the view model. It observes each LiveData with
     * observeAsState, supplies defaults for values not yet emitted, and turns user actions into
     * view-model calls.
     */
    @Composable
    fun PaymentScreen(vm: DranoToPaymentViewModel) {
        val dranotoPromo = vm.getPromoDetail()
        // pointBalanceText serves as the purchase quantity throughout this class. Observed without
        // an initial value, it is null until the first emission, and PaymentContent then receives
        // 0.
        val quantity by vm.pointBalanceText.observeAsState()
        // minQuantity and maxQuantity are plain reads, not observed, so the picker range picks up
        // a change to them only when something else recomposes.
        val minQuantity = vm.minQuantity
        val maxQuantity = vm.maxQuantity
        val totalPointPrice by vm.totalPointPrice.observeAsState("")
        val totalCashPrice by vm.totalCashPrice.observeAsState("")
        val pointBalance by vm.pointBalance.observeAsState()
        val isPointLoading by vm.isPointLoading.observeAsState(false)
        val pointError by vm.pointError.observeAsState()
        val card by vm.card.observeAsState()
        // The braneLia payment type (the promo's category-eight method), taken straight from
        // promoDetail rather than observed, so a change to it does not by itself trigger
        // recomposition.
        val paymentType = vm.promoPayment
        val isBalanceLoading by vm.isBalanceLoading.observeAsState(false)
        val balanceError by vm.balanceError.observeAsState()
        // With no card loaded yet, braneLia counts as inactive with a zero balance.
        val isCardActive = card?.isActive ?: false
        val cardBalance = card?.balance ?: 0L
        val isBalanceEnough by vm.isBalanceEnough.observeAsState()
        val selectedGifts by vm.selectedGifts.observeAsState()
        val ezeegiftsValue by vm.ezeegiftsValue.observeAsState()
        val insufficientPayment by vm.insufficientPayment.observeAsState()
        val scaffoldState = rememberScaffoldState()

        Scaffold(
            scaffoldState = scaffoldState,
            topBar = {
                TopAppBar(
                    title = { Text(text = "Pembayaran") },
                    navigationIcon = {
                        IconButton(onClick = { finish() }) {
                            Icon(Icons.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                    backgroundColor = Color.White
                )
            }
        ) {
            PaymentContent(
                dranotoPromo = dranotoPromo,
                minQuantity = minQuantity,
                maxQuantity = maxQuantity,
                onQuantityChange = { vm.updateQuantity(it) },
                totalPointPrice = totalPointPrice,
                totalCashPrice = totalCashPrice,
                pointBalance = pointBalance,
                onPointClick = { vm.redeemWithPoint() },
                isCardActive = isCardActive,
                cardBalance = cardBalance,
                onBankSelected = { vm.selectPayment(it) },
                isPointLoading = isPointLoading,
                pointError = pointError?.message,
                isBalanceLoading = isBalanceLoading,
                balanceError = balanceError?.message,
                quantity = quantity ?: 0L,
                isBalanceEnough = isBalanceEnough ?: false,
                paymentType = paymentType,
                onSeltabexClick = { showSeltabexSelector(vm.selectedGifts.value) },
                selectedGifts = selectedGifts,
                ezeegiftsValue = ezeegiftsValue,
                insufficientPayment = insufficientPayment,
                onRemoveSeltabex = { vm.removeGifts() }
            )
        }
    }

    /**
     * Shows a heading, then up to three cards: balance when the promo allows balance payment,
     * Redeem when it allows point payment, and Seltabex always. Only the Redeem and Seltabex cards
     * are clickable as a whole.
     */
    @Composable
    fun PaymentMethodSection(
        isCardActive: Boolean,
        cardBalance: Long,
        pointBalance: String?,
        onPointClick: () -> Unit = {},
        dranoTo: DranoToPromoDetail,
        isPointLoading: Boolean,
        pointError: String?,
        isBalanceLoading: Boolean,
        balanceError: String?,
        quantity: Long,
        isBalanceEnough: Boolean,
        paymentType: PaymentType?,
        onSeltabexClick: () -> Unit = {}
    ) {
        Column(modifier = Modifier.padding(16.dp).fillMaxWidth()) {
            Text(
                text = "Pilih Metode Pembayaran",
                color = Color(0xFF393939),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = "Fitur Ezeelink",
                modifier = Modifier.padding(top = 16.dp),
                color = Color(0xFF848484),
                fontSize = 13.sp
            )
            if (dranoTo.isBalancePayment) {
                Card(
                    modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
                    elevation = 5.dp
                ) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        // The braneLia row: loading, error, activation, top-up or the payable
                        // balance that opens the braneLia confirmation for this quantity.
                        paymentType?.let {
                            // The fully qualified name picks the package-level PaymentContent over
                            // this class's two member overloads of the same name. It receives the
                            // status flags, balance, quantity and this activity. If paymentType is
                            // null, the balance card still appears, holding only its padding.
                            com.telvilor.main.dranoto.activities.PaymentContent(
                                isBalanceLoading, balanceError, isCardActive, isBalanceEnough, 0,
                                this@DranoToPaymentsActivity, it, dranoTo, quantity, cardBalance
                            ).invoke(currentComposer, 0)
                        }
                    }
                }
            }
            if (dranoTo.isPointPayment) {
                // The card stays clickable in every state, including while points are loading or
                // after an error.
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp)
                        .clickable { onPointClick() },
                    elevation = 5.dp
                ) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text(text = "Redeem", fontWeight = FontWeight.Bold)
                        // Loading is checked first, so an error already held stays hidden while a
                        // new load runs. With neither loading nor error, a null balance shows as
                        // empty text.
                        when {
                            isPointLoading -> CircularProgressIndicator()
                            pointError != null -> Text(text = pointError, color = Color.Red)
                            else -> Text(text = pointBalance ?: "")
                        }
                    }
                }
            }
            // Unlike the balance and point cards, the Seltabex card does not depend on any payment
            // flag of the promo.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp)
                    .clickable { onSeltabexClick() },
                elevation = 5.dp
            ) {
                Row(
                    modifier = Modifier.padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_icon_seltabex),
                        contentDescription = null
                    )
                    Text(text = "Seltabex", modifier = Modifier.padding(start = 8.dp))
                }
            }
        }
    }

    /**
     * Shows the cash total only for cash promos and the point total only for point promos. When
     * both apply they sit side by side with a 50dp gap, and when neither applies only the heading
     * remains.
     */
    @Composable
    fun PriceSection(dranoTo: DranoToPromoDetail, totalCashPrice: String, totalPointPrice: String) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 25.dp, end = 16.dp, bottom = 25.dp)
        ) {
            Text(text = "Harga", fontSize = 14.sp, fontWeight = FontWeight.Bold)
            Row(modifier = Modifier.fillMaxWidth().padding(top = 13.dp)) {
                if (dranoTo.isCashPayment) {
                    Column(modifier = Modifier.padding(end = 50.dp)) {
                        Text(text = "Cash", color = Color(0xFF777777), fontSize = 14.sp)
                        Text(text = totalCashPrice, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    }
                }
                if (dranoTo.isPointPayment) {
                    Column {
                        Text(text = "Redeem", color = Color(0xFF777777), fontSize = 14.sp)
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(text = totalPointPrice, fontSize = 16.sp, fontWeight = FontWeight.Bold)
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
     * Composes the UI first, then registers two observers bound to this activity's lifecycle, then
     * asks the view model to fetch points. Confirmation screens are opened only from these
     * observers and from onSeltabexSelected.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            AppTheme {
                PaymentScreen(viewModel)
            }
        }

        viewModel.run {
            // A true value opens the redeem confirmation, and a false one shows a failure dialog
            // with a close button instead of navigating.
            braneliaSourceLive.observe(this@DranoToPaymentsActivity) { isEnough ->
                if (isEnough) {
                    val promoDetail = viewModel.getPromoDetail()
                    // A missing quantity aborts navigation silently here, whereas the pointSource
                    // path below substitutes 0.
                    val quantity = viewModel.pointBalanceText.value ?: return@observe
                    // Every startActivityForResult call in this class uses
                    // DranoToPromoDetailActivity.requestCode, so all confirmation results come
                    // back under that one code.
                    startActivityForResult(
                        ConfirmationDranoToRedeemActivity.createIntent(
                            applicationContext,
                            promoDetail,
                            quantity,
                            viewModel.getSelectedGift()
                        ),
                        DranoToPromoDetailActivity.requestCode
                    )
                } else {
                    createDialog(this@DranoToPaymentsActivity, "Gagal", "Point Tidak Cukup", true)
                        .addCloseButton("tutup")
                        .show()
                }
            }

            // A null payment type is ignored. A non-null one opens the VA confirmation with the
            // gifts currently stored on the view model and the Seltabex-request flag false.
            pointSource.observe(this@DranoToPaymentsActivity) { paymentType ->
                if (paymentType != null) {
                    // Here a missing quantity becomes 0, while onSeltabexSelected uses 1 for the
                    // same case.
                    val quantity = viewModel.pointBalanceText.value ?: 0L
                    startActivityForResult(
                        ConfirmationDranotoVaPaymentActivity.createIntent(
                            applicationContext,
                            getPromoDetail(),
                            paymentType,
                            quantity,
                            viewModel.getSelectedGift(),
                            viewModel.selectedGifts.value,
                            false
                        ),
                        DranoToPromoDetailActivity.requestCode
                    )
                }
            }
        }

        // Runs after both observers are registered, so they are attached before this fetch starts.
        viewModel.fetchPoints()
    }

    /**
     * With isSeltabexRequest set, the chosen gifts go straight to the VA confirmation together
     * with viewModel.selectedPayment. Otherwise they are only stored on the view model.
     */
    override fun onSeltabexSelected(ezeegifts: ArrayList<GiftCardItem>, isSeltabexRequest: Boolean) {
        // The BaseActivity handling runs first, before this override either navigates or stores
        // the gifts.
        super.onSeltabexSelected(ezeegifts, isSeltabexRequest)

        if (isSeltabexRequest) {
            val intent = ConfirmationDranotoVaPaymentActivity.createIntent(
                applicationContext,
                viewModel.getPromoDetail(),
                viewModel.getSelectedPayment(),
                viewModel.pointBalanceText.value ?: 1L,
                viewModel.getSelectedGift(),
                ezeegifts,
                true
            )
            startActivityForResult(intent, DranoToPromoDetailActivity.requestCode)
        } else {
            viewModel.setGifts(ezeegifts)
        }
    }

    /**
     * Opens the seltabex chooser for the current cash total. The gifts picked there replace the
     * ones already applied.
     */
    private fun showSeltabexSelector(selected: ArrayList<GiftCardItem>?) {
        // Uses the same request code and the same calculatePoints call as StartPaymentAction, so
        // both Seltabex entry points open the chooser identically, with points computed at click
        // time.
        openSeltabexChooser(viewModel.calculatePoints(), 33112)
    }

    companion object {
        /**
         * Writes the promo, which may be null, as a serializable extra under the key the viewModel
         * delegate reads. Changing the key on one side alone leaves the view model without its
         * promo.
         */
        fun createIntent(
            context: Context,
            promoDetail: DranoToPromoDetail?
        ) = Intent(context, DranoToPaymentsActivity::class.java).apply {
            putExtra(
                "DranoToPaymentsActivity.evoucherpromodetail",
                promoDetail
            )
        }
    }

    /**
     * Read once, on first access, and cached for the activity's lifetime. API 33 and later use the
     * typed getSerializableExtra overload, while earlier versions cast the untyped result. Either
     * way the value is null when the extra is missing.
     */
    private val detail by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(BundleKeys.dranoToDetailKey, DranoToPromoDetail::class.java)
        } else {
            intent.getSerializableExtra(BundleKeys.dranoToDetailKey) as DranoToPromoDetail?
        }
    }

    /**
     * Builds a second screen from the function-object callbacks below: the private PaymentContent
     * overload, followed by a confirmation card that appears only once a payment type is selected
     * and a promo detail is present.
     */
    @Composable
    private fun ScreenContent(
        viewModel: DranoToPaymentViewModel,
    ) {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { },
                    navigationIcon = {
                        IconButton(onClick = FinishActivityAction(this@DranoToPaymentsActivity)) {
                            Icon(Icons.Default.ArrowBack, contentDescription = null)
                        }
                    }
                )
            }
        ) { padding ->
            Column(modifier = Modifier.padding(padding)) {
                PaymentContent(
                    detail = detail,
                    minNumber = viewModel.getMinNumber(),
                    maxNumber = viewModel.getMaxNumber(),
                    onAmountChange = ViewModelUpdateAmount(viewModel),
                    onRefresh = ViewModelRefreshAction(viewModel),
                    onPaymentSelect = ViewModelSelectItem(viewModel),
                    onSeltabexClick = StartPaymentAction(viewModel, this@DranoToPaymentsActivity),
                    onClearGifts = ViewModelClearAction(viewModel)
                )
                val paymentType = viewModel.getSelectedPayment()
                // Copied into a local because a delegated property such as the lazy detail cannot
                // be smart-cast after a null check.
                val currentDetail = detail
                if (paymentType != null && currentDetail != null) {
                    // The amount is getGiftsCount, the value that ViewModelUpdateAmount stores
                    // whenever NumberInput changes.
                    ConfirmationSection(paymentType, currentDetail, viewModel.getGiftsCount())
                }
            }
        }
    }

    /**
     * Kept apart from the public PaymentContent by its parameter names and types, which the named
     * arguments in ScreenContent select. Every callback defaults to a no-op class, so a caller can
     * omit any of them.
     */
    @Composable
    private fun PaymentContent(
        detail: DranoToPromoDetail?,
        minNumber: Long,
        maxNumber: Long?,
        onAmountChange: (Long) -> Unit = NoOpLongCallback(),
        onRefresh: () -> Unit = NoOpRefresh(),
        onPaymentSelect: (PaymentType) -> Unit = NoOpItemClickHandler(),
        onSeltabexClick: () -> Unit = NoOpSeltabexClick(),
        onClearGifts: () -> Unit = NoOpClearGifts()
    ) {
        Column {
            PaymentTypeRow(detail = detail, onItemClick = onPaymentSelect)
            NumberInput(minNumber = minNumber, maxNumber = maxNumber, onValueChange = onAmountChange)
            Row {
                // Refresh re-runs checkInsufficient, Star opens the Seltabex chooser, and Clear
                // drops the stored gifts.
                PaymentAction(Icons.Default.Refresh, onClick = onRefresh)
                PaymentAction(Icons.Default.Star, onClick = onSeltabexClick)
                PaymentAction(Icons.Default.Clear, onClick = onClearGifts)
            }
        }
    }

    @Composable
    private fun PaymentTypeRow(detail: DranoToPromoDetail?, onItemClick: (PaymentType) -> Unit = NoOpItemConsumer()) {
        // PromoRowContent supplies the LazyRow body, adding one PromoItem per payment method.
        LazyRow(content = PromoRowContent(detail, onItemClick))
    }

    // Number picker view bound to the amount callback and limited by the given bounds
    @Composable
    private fun NumberInput(minNumber: Long, maxNumber: Long?, onValueChange: (Long) -> Unit = NoOpValueChange()) {
        // Unlike VoucherHeader's picker, a null maxNumber leaves the GameUser's maximum as it was
        // instead of clamping it to the minimum.
        AndroidView(
            factory = NumberInputFactory(onValueChange),
            update = NumberInputConfigurator(minNumber, maxNumber)
        )
    }

    @Composable
    private fun PaymentAction(icon: ImageVector, onClick: () -> Unit = NoOpActionClick()) {
        // Wraps the caller's lambda so the button receives a fresh function object around it.
        IconButton(onClick = InvokeCallback(onClick)) {
            Icon(icon, contentDescription = null)
        }
    }

    @Composable
    private fun ConfirmationSection(paymentType: PaymentType, detail: DranoToPromoDetail, amount: Long) {
        Card {
            Row {
                PaymentAction(Icons.Default.Check, onClick = StartConfirmationAction(this@DranoToPaymentsActivity, paymentType, detail, amount))
                PaymentAction(Icons.Default.Add, onClick = StartTopUpAction(this@DranoToPaymentsActivity))
            }
        }
    }

    /**
     * Acts as the LazyRow content lambda. buildRow adds one item per entry of
     * paymentMethodsOfKindI, or none when detail is null. A null key makes Compose key items by
     * position.
     */
    private class PromoRowContent(private val detail: DranoToPromoDetail?, private val onItemClick: Function1<PaymentType, Unit>) : Function1<LazyListScope, Unit> {
        override fun invoke(lazyRow: LazyListScope) { buildRow(lazyRow) }
        fun buildRow(lazyRow: LazyListScope) {
            val items = detail?.paymentMethodsOfKindI ?: emptyList()
            lazyRow.items(count = items.size, key = null) { index -> PromoItem(items[index], onItemClick) }
        }
    }

    private class ViewModelSelectItem(private val viewModel: DranoToPaymentViewModel) : Function1<PaymentType, Unit> {
        override fun invoke(it: PaymentType) { viewModel.selectPayment(it) }
    }

    /**
     * Quantity changes from NumberInput are stored as the gifts count, which ConfirmationSection
     * later reads as the amount.
     */
    private class ViewModelUpdateAmount(private val viewModel: DranoToPaymentViewModel) : Function1<Long, Unit> {
        override fun invoke(value: Long) { viewModel.setGiftsCount(value) }
    }

    /**
     * Refresh recomputes the shortfall through checkInsufficient and does not reload points or
     * balance.
     */
    private class ViewModelRefreshAction(private val viewModel: DranoToPaymentViewModel) : () -> Unit {
        override fun invoke() { viewModel.checkInsufficient() }
    }

    /**
     * Clearing passes null to setGifts, the same setter onSeltabexSelected uses to store chosen
     * gifts.
     */
    private class ViewModelClearAction(private val viewModel: DranoToPaymentViewModel) : () -> Unit {
        override fun invoke() { viewModel.setGifts(null) }
    }

    /**
     * The selected gift is read from the view model when the button is tapped, not when this
     * action is built. Payment type, detail and amount are fixed at construction.
     */
    class StartConfirmationAction(private val activity: DranoToPaymentsActivity, private val paymentType: PaymentType, private val detail: DranoToPromoDetail, private val amount: Long) : () -> Unit {
        override fun invoke() { activity.startActivity(DranoToConfirmationPaymentBraneliaActivity.createIntent(activity, paymentType, detail, amount, activity.viewModel.getSelectedGift())) }
    }

    private class InvokeCallback(private val callback: () -> Unit) : () -> Unit {
        override fun invoke() { callback.invoke() }
    }

    /**
     * Points are computed at tap time, so the chooser opens for the total as it stands when the
     * user clicks.
     */
    private class StartPaymentAction(private val viewModel: DranoToPaymentViewModel, private val activity: DranoToPaymentsActivity) : () -> Unit {
        override fun invoke() {
            val points = viewModel.calculatePoints()
            activity.openSeltabexChooser(points, 33112)
        }
    }

    class StartTopUpAction(private val activity: DranoToPaymentsActivity) : () -> Unit {
        override fun invoke() { activity.startActivity(Intent(activity, TopUpBraneliaActivity::class.java)) }
    }

    private class FinishActivityAction(private val activity: DranoToPaymentsActivity) : () -> Unit {
        override fun invoke() { activity.finish() }
    }

    /**
     * Default no-op callbacks for the private composables. Each is a separate class, so one
     * default never shares an instance with another.
     */
    private class NoOpItemConsumer : Function1<PaymentType, Unit> { override fun invoke(p1: PaymentType) { } }
    private class NoOpLongCallback : Function1<Long, Unit> { override fun invoke(p1: Long) { } }
    private class NoOpRefresh : () -> Unit { override fun invoke() { } }
    private class NoOpSeltabexClick : () -> Unit { override fun invoke() { } }
    private class NoOpActionClick : () -> Unit { override fun invoke() { } }
    private class NoOpClearGifts : () -> Unit { override fun invoke() { } }
    private class NoOpValueChange : Function1<Long, Unit> { override fun invoke(p1: Long) { } }
    private class NoOpItemClickHandler : Function1<PaymentType, Unit> { override fun invoke(p1: PaymentType) { } }
    /**
     * Creates the GameUser view and attaches a listener that forwards each number change as a
     * Long. The min-reached and max-reached notifications are deliberately left empty.
     */
    private class NumberInputFactory(private val callback: Function1<Long, Unit>) : Function1<Context, GameUser> {
        override fun invoke(value: Context): GameUser {
            val gameUser = GameUser(value)
            gameUser.setListener(NumberInputListener(callback))
            return gameUser
        }
        private class NumberInputListener(private val callback: Function1<Long, Unit>) : GameUser.Listener {
            override fun onNumberChanged(number: Long) { callback.invoke(number) }
            override fun onMinReached() { }
            override fun onMaxReached() { }
        }
    }
    /**
     * Applied on every recomposition. The minimum is always set, and the maximum only when one is
     * given.
     */
    private class NumberInputConfigurator(private val minNumber: Long, private val maxNumber: Long?) : Function1<GameUser, Unit> {
        override fun invoke(value: GameUser) {
            value.setMinNumber(minNumber)
            if (maxNumber != null) {
                value.setMaxNumber(maxNumber)
            }
        }
    }
}

/**
 * A fixed 110 by 60 dp card that hands its own payment type to onClick when tapped.
 */
@Composable
private fun PromoItem(item: PaymentType, onClick: (PaymentType) -> Unit) {
    Card(
        modifier = Modifier
            .height(60.dp)
            .width(110.dp)
            .padding(8.dp, 8.dp)
            .clickable { onClick.invoke(item) },
        elevation = 7.dp
    ) {
        PromoItemContent(item)
    }
}

/**
 * Loads the payment type's icon through Coil at 50dp, centred horizontally in the card.
 */
@Composable
private fun PromoItemContent(promo: PaymentType) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Image(
            painter = rememberImagePainter(promo.icon),
            contentDescription = null,
            modifier = Modifier.padding(8.dp).size(50.dp)
        )
    }
}
