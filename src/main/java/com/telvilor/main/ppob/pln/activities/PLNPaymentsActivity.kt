/*
 * Shows the payment step for an electricity product: an order summary, a price breakdown, the
 * payment method cards and a row of bank transfer options, all drawn with Compose from LiveData
 * held in a Koin-provided PLNPaymentViewModel. The product and inquiry result come in as intent
 * extras written by createIntent and become the view model's construction parameters. Taps either
 * go to the view model (select, toggle, remove) or start a confirmation activity directly.
 * onCreate also observes the selected payment and point sufficiency and turns each value into a
 * confirmation launch. The small classes and objects at the end wrap single actions as function
 * objects that hold the activity or view model they act on.
 */
package com.telvilor.main.ppob.pln.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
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
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.RadioButton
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
import com.telvilor.main.ppob.homeppob.model.PaymentCategory
import com.telvilor.main.ppob.homeppob.model.PaymentCode
import com.telvilor.main.ppob.homeppob.model.Product
import com.telvilor.main.ppob.pln.activities.v2.ConfirmationPLNVaPaymentV2Activity
import app.util.showDialog
import giftcard.data.GiftCardItem
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import zaldero.PaymentType
import pln.inquiry.PlnInquiryResult
import pln.viewmodel.PLNPaymentViewModel
import theme.EzeeTheme
import com.telvilor.main.branelia.activities.ActivationBraneliaActivity
import com.telvilor.main.branelia.activities.TopUpBraneliaActivity
import plninput.PLNInput
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Surface
import coil.compose.rememberImagePainter

/**
 * The screen keeps navigation in the activity: the composables read the view model, and every
 * startActivity, startActivityForResult and finish call runs through this instance.
 */
class PLNPaymentsActivity : BaseActivity() {

    /**
     * Koin builds the view model lazily on first access and passes the two extras in order,
     * product first. The keys must match the ones createIntent writes exactly; a missing extra
     * arrives as a null parameter.
     */
    private val viewModel: PLNPaymentViewModel by viewModel {
        parametersOf(
            intent.getSerializableExtra("PLNPaymentsActivity.product"),
            intent.getSerializableExtra("PLNPaymentsActivity.pln.inquiry")
        )
    }

    companion object {
        /**
         * Both values are stored as Serializable extras under fixed keys. A null product or
         * inquiry is stored as null and later reaches the view model as null.
         */
        fun createIntent(
            context: Context,
            product: Product?,
            plnInquiryResult: PlnInquiryResult?
        ): Intent {
            val intent = Intent(context, PLNPaymentsActivity::class.java)
            intent.putExtra("PLNPaymentsActivity.product", product)
            intent.putExtra("PLNPaymentsActivity.pln.inquiry", plnInquiryResult)
            return intent
        }
    }

    /**
     * The content is set first. Then two observers bound to this activity's lifecycle are
     * registered, and after that the point balance and payment category loads start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            EzeeTheme {
                showPaymentScreen(viewModel)
            }
        }
        // Taking the delegate here makes sure the view model exists before the observers are
        // attached.
        val vm = viewModel
        // Each emission runs onPriceChecked. That includes a value already held when observation
        // becomes active, so a stored false also shows the failure dialog.
        vm.getEzeePointsEnough().observe(this) { onPriceChecked(it, vm) }
        // A null selection is skipped, so clearing the selection never opens a confirmation. Each
        // non-null value opens one.
        vm.getSelectedPayment().observe(this) { it?.let { this.onPaymentSelected(it, vm) } }
        // Both loads start after the observers are in place, and their results reach the UI
        // through the LiveData the composables observe.
        viewModel.fetchEzeePoints()
        viewModel.loadPaymentCategories()
    }

    /**
     * Opens the bank transfer confirmation for the chosen type. The gifts are whatever the view
     * model holds at that moment and may be null. The trailing false marks the launch as one
     * without a seltabex.
     */
    private fun onPaymentSelected(
        paymentType: PaymentType,
        vm: PLNPaymentViewModel
    ) {
        // Request code 932 lets onActivityResult treat an OK from this confirmation as finishing
        // this screen as well.
        startActivityForResult(
            ConfirmationPLNVaPaymentV2Activity.createIntent(
                applicationContext,
                vm.getProduct(),
                paymentType,
                vm.getPlnInquiry(),
                viewModel.getGifts().value,
                false
            ),
            932
        )
    }

    /**
     * With an seltabex in use, this goes straight to the seltabex confirmation and passes the true
     * flag. Otherwise the gifts are only kept in the view model and the user stays on this screen.
     */
    override fun onSeltabexSelected(ezeegifts: ArrayList<GiftCardItem>, useSeltabex: Boolean) {
        super.onSeltabexSelected(ezeegifts, useSeltabex)
        if (useSeltabex) {
            // The payment is a single read of the LiveData's current value, so it is null if
            // nothing has been set yet, and it is passed on unchanged.
            val payment = viewModel.getSeltaBexPayment().value
            startActivityForResult(
                ConfirmationPLNVaPaymentV2Activity.createIntent(
                    applicationContext, viewModel.getProduct(), payment, viewModel.getPlnInquiry(), ezeegifts, true
                ),
                932
            )
        } else {
            viewModel.setGifts(ezeegifts)
        }
    }

    /**
     * Only the pair RESULT_OK and 932 closes this screen. For example, a confirmation that returns
     * RESULT_CANCELED, or any result under request code 33112 from StartPaymentAction, leaves the
     * user here to choose again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 932) {
            // Passing OK upward lets the screen that opened this one see the payment as completed.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * This runs on each value of isPointEnough. True opens the point confirmation with the point
     * payment type (category four's, type 1) and the point balance. False only shows the failure
     * dialog and stays on this screen.
     */
    private fun onPriceChecked(isPointEnough: Boolean, vm: PLNPaymentViewModel) {
        // The point payment and the balance are read from their LiveData at this moment, so either
        // is null if it has not loaded yet.
        if (isPointEnough) {
            startActivityForResult(
                ConfirmationPLNActivity.intentFactory.createIntent(
                    applicationContext,
                    vm.getProduct(),
                    vm.getPlnInquiry(),
                    viewModel.getEzeePointPayment().value,
                    viewModel.getEzeePointBalance().value
                ),
                932
            )
        } else {
            // The fourth argument true is passed straight to showDialog, and the single button is
            // added without a listener.
            showDialog(
                this,
                "Gagal",
                "Point Tidak Cukup",
                true
            ).setPositiveButton("tutup").show()
        }

    }

    /**
     * Lists bank transfer types in a horizontal row, one card per item. A tap hands that
     * PaymentType to onTypeSelected, which showPaymentScreen wires to vm.selectPayment by way of
     * showPaymentContent.
     */
    @Composable
    fun ShowBankTransferOptions(
        onTypeSelected: (PaymentType) -> Unit = {}
    ) {
        Column {
            Text(
                "Bank Transfer",
                modifier = Modifier.padding(start = 16.dp, top = 13.dp),
                color = Color(0xFF848484),
                fontSize = 13.sp
            )
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, end = 8.dp)
            ) {
                // The list is read with .value rather than observed, so a change to the payment
                // methods appears only when something else causes a recomposition. A null list
                // becomes an empty row.
                val data = viewModel.getPaymentMethods().value ?: emptyList()
                items(data) { payment ->
                    Card(
                        modifier = Modifier
                            .padding(8.dp)
                            .clickable { onTypeSelected(payment) },
                        elevation = 5.dp
                    ) {
                        // A type without a name shows an empty card rather than failing.
                        Text(payment.paymentTypeName ?: "", modifier = Modifier.padding(16.dp))
                    }
                }
            }
        }
    }

    /**
     * A stateless layout: every value and callback comes from showPaymentScreen. From top to
     * bottom it stacks the order summary, the price breakdown, the optional seltabex summary, the
     * method list and the bank transfer row, with grey 8dp dividers between the upper sections.
     */
    @Composable
    fun showPaymentContent(
        product: Product,
        plnInquiry: PlnInquiryResult,
        categories: ArrayList<PaymentCategory>?,
        totalPointPrice: String,
        totalCashPrice: String,
        totalPrice: String?,
        onRedeemClick: () -> Unit = {},
        pointLoading: Boolean,
        ezeelinkPoint: Long,
        onPaymentSelected: (PaymentType) -> Unit = {},
        redeemChecked: Boolean,
        redeemMessage: String?,
        ezeelinkChecked: Boolean,
        ezeelinkMessage: String?,
        ezeelinkAvailable: Boolean,
        ezeelinkPayment: PaymentType?,
        onSeltabexClick: () -> Unit = {},
        ezeegifts: ArrayList<GiftCardItem>?,
        ezeegiftsValue: String?,
        insufficientPayment: String?,
        onRemoveSeltabex: () -> Unit = {}
    ) {
        // The whole column scrolls, so every section stays reachable even when together they are
        // taller than the screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            showOrderSummary(product, plnInquiry)
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(8.dp),
                color = Color(0xFFF2F2F2)
            )
            // The cash price is passed before the point price, which matches showPriceBreakdown's
            // parameter order.
            showPriceBreakdown(categories, totalCashPrice, totalPointPrice)
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(8.dp),
                color = Color(0xFFF2F2F2)
            )
            // The seltabex summary needs both strings. If either is null, the section and its
            // divider are left out.
            if (ezeegiftsValue != null && insufficientPayment != null) {
                showSeltabexSection(totalCashPrice, ezeegiftsValue, insufficientPayment, onRemoveSeltabex)
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(8.dp),
                    color = Color(0xFFF2F2F2)
                )
            }
            // Payment methods are only offered while no seltabex is applied
            if (ezeegifts == null) {
                // Example: once getGifts holds a list, even an empty one, this whole block
                // disappears, including the Branelia, point, redeem and seltabex cards. The cards
                // return only when the gifts value is null again.
                showPaymentMethodList(
                    product,
                    plnInquiry,
                    categories,
                    pointLoading,
                    ezeelinkPoint,
                    totalPrice,
                    onRedeemClick,
                    redeemChecked,
                    redeemMessage,
                    ezeelinkChecked,
                    ezeelinkMessage,
                    ezeelinkAvailable,
                    ezeelinkPayment,
                    onSeltabexClick
                )
            }
            // Bank transfer options are shown whether or not an seltabex is applied.
            ShowBankTransferOptions(onPaymentSelected)
        }
    }

    /**
     * Collects everything the screen needs from the view model and passes it down. Values read
     * through observeAsState recompose the screen when they change. Categories and the point
     * payment are read through .value and are only snapshots taken at each composition.
     */
    @Composable
    fun showPaymentScreen(
        vm: PLNPaymentViewModel
    ) {
        val plnInquiry = vm.getPlnInquiry()
        val categories = vm.getPaymentCategories().value
        val product = vm.getProduct()
        // totalPointPrice is taken from getEzeeGiftsString and totalCashPrice from
        // getEzeePointsString. Both start as empty text until their LiveData holds a value.
        val totalPointPrice by vm.getEzeeGiftsString().observeAsState("")
        val totalCashPrice by vm.getEzeePointsString().observeAsState("")
        val totalPrice by vm.getEzeePointBalanceString().observeAsState()
        val redeemChecked by vm.redeemChecked.observeAsState(false)
        val redeemMessage by vm.getEzeeGiftsResponse().observeAsState()
        val ezeePoint by vm.getEzeePointBalance().observeAsState()
        val ezeelinkPayment = vm.getEzeePointPayment().value
        // ezeelinkChecked and ezeelinkAvailable both follow getEzeePointsEnough, so the point
        // radio button is selected exactly when it is enabled.
        val ezeelinkChecked by vm.getEzeePointsEnough().observeAsState(false)
        val ezeelinkMessage by vm.getEzeePointsResponse().observeAsState()
        val pointLoading by vm.getLoadingEzeePoints().observeAsState(false)
        // A missing balance is shown and passed on as 0.
        val ezeelinkPoint = ezeePoint ?: 0L
        val ezeelinkAvailable by vm.getEzeePointsEnough().observeAsState(false)
        val ezeegifts by vm.getGifts().observeAsState()
        val ezeegiftsValue by vm.getEzeeGiftsValueString().observeAsState()
        val insufficientPayment by vm.getRemainingBalanceString().observeAsState()
        val scaffoldState = rememberScaffoldState()

        // The scaffold supplies the white top bar. Its back arrow finishes the activity without
        // setting a result.
        Scaffold(
            scaffoldState = scaffoldState,
            topBar = {
                TopAppBar(
                    title = { Text("Pembayaran") },
                    navigationIcon = {
                        IconButton(onClick = { finish() }) {
                            Icon(Icons.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                    backgroundColor = Color.White
                )
            }
        ) {
            // The arguments are positional and must follow showPaymentContent's parameter order
            // exactly. Several neighbouring parameters share a type (Strings, Booleans, lambdas),
            // so a swapped pair would still compile.
            showPaymentContent(
                product,
                plnInquiry,
                categories,
                totalPointPrice,
                totalCashPrice,
                totalPrice,
                { vm.toggleRedeem() },
                pointLoading,
                ezeelinkPoint,
                { vm.selectPayment(it) },
                redeemChecked,
                redeemMessage?.message,
                ezeelinkChecked,
                ezeelinkMessage?.message,
                ezeelinkAvailable,
                ezeelinkPayment,
                { openSeltabexChooser(vm.calculatePointsTotal(), PaymentCode.getFeatureCode3()) },
                ezeegifts,
                ezeegiftsValue,
                insufficientPayment,
                { vm.removeSeltabex() }
            )
        }
    }

    /**
     * Prints five label and value rows. Any null product or inquiry field shows as empty text
     * instead of blocking the screen.
     */
    @Composable
    fun showOrderSummary(
        product: Product,
        plnInquiry: PlnInquiryResult
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            Text("Rincian Pesanan", modifier = Modifier.padding(top = 5.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text("Nama Produk", color = Color(0xFF777777), fontSize = 14.sp)
                Text(
                    product.name ?: "",
                    color = Color(0xFF393939),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 14.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text("ID Pelanggang / No Meteran", color = Color(0xFF777777), fontSize = 14.sp)
                Text(
                    plnInquiry.id ?: "",
                    color = Color(0xFF393939),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 14.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text("Nama", color = Color(0xFF777777), fontSize = 14.sp)
                Text(
                    plnInquiry.name ?: "",
                    color = Color(0xFF393939),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 14.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text("Tarif / Daya", color = Color(0xFF777777), fontSize = 14.sp)
                Text(
                    plnInquiry.unitName ?: "",
                    color = Color(0xFF393939),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 14.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text("Nominal", color = Color(0xFF777777), fontSize = 14.sp)
                Text(
                    plnInquiry.nominal ?: "",
                    color = Color(0xFF393939),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }

    /**
     * Renders the cards in a fixed order: Branelia when a mixed payment exists, then the point and
     * redeem cards for each category, then the seltabex card. The point and Branelia confirmations
     * are launched from here directly, while redeem and seltabex go through callbacks.
     */
    @Composable
    fun showPaymentMethodList(
        product: Product,
        plnInquiry: PlnInquiryResult,
        categories: ArrayList<PaymentCategory>?,
        pointLoading: Boolean,
        ezeelinkPoint: Long,
        totalPrice: String?,
        onRedeemClick: () -> Unit = {},
        redeemChecked: Boolean,
        redeemMessage: String?,
        ezeelinkChecked: Boolean,
        ezeelinkMessage: String?,
        ezeelinkAvailable: Boolean,
        ezeelinkPayment: PaymentType?,
        onSeltabexClick: () -> Unit = {}
    ) {
        Column(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
        ) {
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
            // The Branelia wallet (category eight's type 13), as on the pulsa payment screen: a tap
            // checks the balance, and enough of it opens the Branelia confirmation.
            val branelia by viewModel.getBranelia().observeAsState()
            // braneliaEnough stays nullable. Only an explicit false shows the warning and the
            // top-up link, so a balance that has not been checked shows neither.
            val braneliaEnough by viewModel.getBraneliaEnough().observeAsState()
            // The card exists only while getEzeeMixedPayment holds a payment, and that payment is
            // the one the Branelia confirmation receives.
            viewModel.getEzeeMixedPayment().value?.let { payment ->
                Card(
                    modifier = Modifier.fillMaxWidth().padding(top = 20.dp).clickable {
                        // The balance check is started first, and the enough value is read
                        // immediately afterwards. The confirmation opens on this tap only if the
                        // value is already true at that moment; otherwise this tap opens nothing.
                        viewModel.checkBraneliaBalance()
                        if (viewModel.getBraneliaEnough().value == true) OpenConfirmationAction(this@PLNPaymentsActivity, product, plnInquiry, payment).invoke()
                    },
                    elevation = 5.dp
                ) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text("Branelia", fontWeight = FontWeight.Bold)
                        // Anything other than an explicit active flag, including a null wallet,
                        // shows the activation link in place of the balance.
                        if (branelia?.isActive != true) {
                            Text("Aktivasi Branelia", color = Color(0xFF1E88E5), modifier = Modifier.clickable(onClick = OpenActivationAction(this@PLNPaymentsActivity)))
                        } else {
                            // A null balance is printed as 0.
                            Text("Saldo ${branelia?.balance ?: 0}")
                            if (braneliaEnough == false) {
                                Text("Saldo tidak cukup", color = Color.Red)
                                Text("Top Up", color = Color(0xFF1E88E5), modifier = Modifier.clickable(onClick = OpenTopUpAction(this@PLNPaymentsActivity)))
                            }
                        }
                    }
                }
            }
            // One category can carry more than one flag, and then it adds each matching card. A
            // null list leaves only the headings and the seltabex card.
            categories?.forEach {
                // The point card shows a spinner while points are loading, otherwise the point
                // count, with any error message in red below it.
                if (it.isCategoryFour) {
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 20.dp),
                        elevation = 5.dp
                    ) {
                        Row(
                            modifier = Modifier.padding(16.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(R.drawable.ic_ezee_point),
                                contentDescription = null
                            )
                            Column(
                                modifier = Modifier
                                    .padding(start = 8.dp)
                                    .weight(1f)
                            ) {
                                if (pointLoading) {
                                    CircularProgressIndicator()
                                } else {
                                    Text(ezeelinkPoint.toString(), fontWeight = FontWeight.Bold)
                                }
                                if (ezeelinkMessage != null) {
                                    Text(ezeelinkMessage, color = Color.Red, fontSize = 12.sp)
                                }
                            }
                            // The radio button opens the point confirmation itself rather than
                            // going through the view model. With a null point payment the tap does
                            // nothing, and while points are not enough the button is disabled.
                            RadioButton(
                                selected = ezeelinkChecked,
                                onClick = {
                                    if (ezeelinkPayment != null) {
                                        startActivityForResult(
                                            ConfirmationPLNActivity.intentFactory.createIntent(
                                                applicationContext,
                                                product,
                                                plnInquiry,
                                                ezeelinkPayment,
                                                ezeelinkPoint
                                            ),
                                            932
                                        )
                                    }
                                },
                                enabled = ezeelinkAvailable
                            )
                        }
                    }
                }
                // The whole redeem card is the tap target and calls onRedeemClick, which
                // showPaymentScreen wires to vm.toggleRedeem. The card's radio button has a null
                // onClick, so it only displays redeemChecked.
                if (it.isCategoryEight) {
                    Card(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 20.dp)
                            .clickable { onRedeemClick() },
                        elevation = 5.dp
                    ) {
                        Column(modifier = Modifier.padding(16.dp)) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text("Redeem", fontWeight = FontWeight.Bold)
                                Spacer(modifier = Modifier.weight(1f))
                                RadioButton(selected = redeemChecked, onClick = null)
                            }
                            // totalPrice comes from getEzeePointBalanceString, and a null shows
                            // empty text.
                            Text(totalPrice ?: "")
                            if (redeemMessage != null) {
                                Text(redeemMessage, color = Color.Red, fontSize = 12.sp)
                            }
                        }
                    }
                }
            }
            // The seltabex card is shown whenever this list is shown, whatever the categories are.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp)
                    .clickable { onSeltabexClick() },
                elevation = 5.dp
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_icon_seltabex),
                    contentDescription = null,
                    modifier = Modifier.padding(16.dp)
                )
            }
        }
    }

    /**
     * Lays out the price columns in one row, in category order. Each category adds a Cash column
     * when it has the two flag and a Redeem column when it has the eight flag. Example: categories
     * with flag two and then flag eight give Cash then Redeem, each with 50dp of right padding. A
     * null or unflagged list leaves only the heading.
     */
    @Composable
    fun showPriceBreakdown(categories: ArrayList<PaymentCategory>?, totalCashPrice: String, totalPointPrice: String) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 25.dp, end = 16.dp, bottom = 25.dp)
        ) {
            Text("Harga", fontSize = 14.sp, fontWeight = FontWeight.Bold)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 13.dp)
            ) {
                categories?.forEach {
                    if (it.isCategoryTwo) {
                        Column(modifier = Modifier.padding(end = 50.dp)) {
                            Text("Cash", color = Color(0xFF777777), fontSize = 14.sp)
                            Text(totalCashPrice, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                    if (it.isCategoryEight) {
                        Column(modifier = Modifier.padding(end = 50.dp)) {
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
    }

    /**
     * Summarises a seltabex deduction as the product price, the seltabex used in red and, below a
     * divider, the amount still owed in red. All three figures arrive already formatted from the
     * caller, and no arithmetic happens here.
     */
    @Composable
    fun showSeltabexSection(price: String, ezeegiftsValue: String, insufficientPayment: String, onRemoveClick: () -> Unit = {}) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(R.drawable.ic_icon_seltabex),
                    contentDescription = null
                )
                // The newline puts the applied seltabex value on a second line under the label.
                Text("Seltabex terpasang!\n$ezeegiftsValue")
                Spacer(modifier = Modifier.weight(1f))
                // Tapping the remove icon calls onRemoveClick, which reaches vm.removeSeltabex
                // through showPaymentContent and showPaymentScreen.
                Image(
                    painter = painterResource(R.drawable.ic_remove),
                    contentDescription = null,
                    modifier = Modifier.clickable { onRemoveClick() }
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
            Divider()
            Row {
                Text("Kurang Bayar")
                Spacer(modifier = Modifier.weight(1f))
                Text(insufficientPayment, color = Color.Red)
            }
        }
    }


    // ProductListItem() — lazy list item: a clickable card for one payment type.
    private class ProductListItem(
        private val list: List<PaymentType>,
        private val callback: (PaymentType) -> Unit
    ) {
        /**
         * Builds one lazy list item by looking the payment up by index, so the index must lie
         * within list or get throws IndexOutOfBoundsException. A tap on the fixed 110 by 60dp tile
         * passes that payment to callback.
         */
        @Composable
        operator fun invoke(
            self: LazyItemScope,
            index: Int
        ) {
            val productPayments = this@ProductListItem.list.get(index)

            Surface(
                modifier = Modifier
                    .height(60.dp)
                    .width(110.dp)
                    .padding(horizontal = 8.dp, vertical = 8.dp)
                    .clickable {
                        callback(productPayments)
                    },
                elevation = 7.dp
            ) {
                // The tile's content is the payment type's icon, drawn by ProductNameContent.
                ProductNameContent(productPayments).invoke()
            }
        }
    }

    // NoOpAction() — () → Unit no-op default.
    private object NoOpAction : () -> Unit {
        override fun invoke() {
        }
    }

    // IgnoreItemSelect() — (PaymentType) → Unit no-op.
    private object IgnoreItemSelect : (PaymentType) -> Unit {
        override fun invoke(paymentType: PaymentType) {
        }
    }

    // ResetNoOpAction() — () → Unit no-op.
    object ResetNoOpAction : () -> Unit {
        override fun invoke() {}
    }

    // IgnoreItemClick() — (PaymentType) → Unit no-op.
    private object IgnoreItemClick : (PaymentType) -> Unit {
        override fun invoke(paymentType: PaymentType) {
        }
    }

    // EmptyAction() — () → Unit no-op.
    object EmptyAction : () -> Unit {
        override fun invoke() {}
    }

    // ClearNoOpAction() — () → Unit no-op.
    object ClearNoOpAction : () -> Unit {
        override fun invoke() {}
    }

    // ActivityTopBar() — an icon button that finishes the activity.
    private class ActivityTopBar(activity: PLNPaymentsActivity) {
        private val activity: PLNPaymentsActivity

        init {
            this.activity = activity
        }

        @Composable
        operator fun invoke() {
            // FinishActivityAction is the click handler, so the arrow closes the activity this
            // object holds.
            IconButton(
                onClick = FinishActivityAction(this@ActivityTopBar.activity)
            ) {
                Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
            }
        }
    }

    // FinishActivityAction() — () → Unit closing the host activity.
    private class FinishActivityAction(activity: PLNPaymentsActivity) : () -> Unit {
        private val activity: PLNPaymentsActivity

        init {
            this.activity = activity
        }

        /**
         * No result is set before finishing, so the calling screen receives the default canceled
         * result.
         */
        override fun invoke() {
            this@FinishActivityAction.activity.finish()
        }
    }

    // ReloadAction() — asks the view model to reload.
    private class ReloadAction(viewModel: PLNPaymentViewModel) : () -> Unit {
        private val viewModel: PLNPaymentViewModel

        init {
            this.viewModel = viewModel
        }

        /**
         * Only the point balance is fetched again; this action does not reload the payment
         * categories.
         */
        override fun invoke() {
            this@ReloadAction.viewModel.fetchEzeePoints()
        }
    }

    // SelectItemAction() — (PaymentType) → Unit forwarding the chosen payment type to the view model.
    private class SelectItemAction(viewModel: PLNPaymentViewModel) : (PaymentType) -> Unit {
        private val viewModel: PLNPaymentViewModel

        init {
            this.viewModel = viewModel
        }

        override fun invoke(paymentType: PaymentType) {
            // This is the same selectPayment call that the bank transfer cards make through
            // showPaymentScreen.
            this@SelectItemAction.viewModel.selectPayment(paymentType)
        }
    }

    // StartPaymentAction() — () → Unit reading the amount from the VM and starting the payment with request code 33112.
    private class StartPaymentAction(
        viewModel: PLNPaymentViewModel,
        activity: PLNPaymentsActivity
    ) : () -> Unit {
        private val viewModel: PLNPaymentViewModel
        private val activity: PLNPaymentsActivity

        init {
            this.viewModel = viewModel
            this.activity = activity
        }

        override fun invoke() {
            // The total is computed each time the action runs, not when it is built, so it
            // reflects the view model's current state.
            val amount = this@StartPaymentAction.viewModel.calculatePointsTotal()
            // Request code 33112 is passed as the second argument, where showPaymentScreen passes
            // PaymentCode.getFeatureCode3() instead.
            this@StartPaymentAction.activity.openSeltabexChooser(amount, 33112)
        }
    }

    // ProductNameContent() — Column with the payment type's image loaded from its URL.
    private class ProductNameContent(private val paymentType: PaymentType) {
        @Composable
        operator fun invoke() {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Coil loads the image from paymentType.icon into a 50dp square with 8dp padding,
                // and the painter is remembered across recompositions.
                Image(
                    painter = rememberImagePainter(data = paymentType.icon),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(8.dp)
                        .size(50.dp)
                )
            }
        }
    }

    // EmptyAction2() — () → Unit no-op.
    private object EmptyAction2 : () -> Unit {
        override fun invoke() {
        }
    }

    // EmptyAction3() — () → Unit no-op.
    object EmptyAction3 : () -> Unit {
        override fun invoke() {}
    }

    // OpenConfirmationAction() — () → Unit starting the confirmation activity for the selected PLN payment.
    private class OpenConfirmationAction(
        activity: PLNPaymentsActivity,
        selected: Product,
        input: PLNInput,
        paymentMethod: PaymentType
    ) : () -> Unit {
        private val activity: PLNPaymentsActivity
        private val selected: Product
        private val input: PLNInput
        private val paymentMethod: PaymentType

        init {
            this.activity = activity
            this.selected = selected
            this.input = input
            this.paymentMethod = paymentMethod
        }

        override fun invoke() {
            var valueActivity = this@OpenConfirmationAction.activity
            // The Branelia confirmation is started for result with 932, so its OK result closes
            // this screen just as the other confirmations do.
            valueActivity.startActivityForResult(
                PLNConfirmationPaymentBraneliaActivity.newIntent(
                    valueActivity.applicationContext,
                    selected,
                    input,
                    paymentMethod
                ),
                932
            )
        }
    }

    // OpenTopUpAction() — () → Unit launching the top-up screen.
    private class OpenTopUpAction(activity: PLNPaymentsActivity) : () -> Unit {
        private val activity: PLNPaymentsActivity

        init {
            this.activity = activity
        }

        override fun invoke() {
            var valueActivity = this@OpenTopUpAction.activity
            // This is a plain startActivity, so nothing comes back to onActivityResult when the
            // top-up screen closes.
            valueActivity.startActivity(Intent(valueActivity, TopUpBraneliaActivity::class.java))
        }
    }

    // OpenActivationAction() — () → Unit launching the Branelia activation screen.
    private class OpenActivationAction(activity: PLNPaymentsActivity) : () -> Unit {
        private val activity: PLNPaymentsActivity

        init {
            this.activity = activity
        }

        override fun invoke() {
            var valueActivity = this@OpenActivationAction.activity
            // Activation is also started without a result, so returning from it does not reach
            // onActivityResult.
            valueActivity.startActivity(Intent(valueActivity, ActivationBraneliaActivity::class.java))
        }
    }

    // InvokeCallbackAction() — () → Unit invoking the supplied callback.
    class InvokeCallbackAction(callback: () -> Unit) : () -> Unit {
        private val callback: () -> Unit

        init {
            this.callback = callback
        }

        override fun invoke() {
            // Runs the wrapped lambda each time the action is invoked, adding no behaviour of its
            // own.
            this@InvokeCallbackAction.callback.invoke()
        }
    }

    // ClearSelectionAction() — () → Unit clearing the selected payment type.
    private class ClearSelectionAction(viewModel: PLNPaymentViewModel) : () -> Unit {
        private val viewModel: PLNPaymentViewModel

        init {
            this.viewModel = viewModel
        }

        override fun invoke() {
            // Passes null to setSelectedPaymentType, clearing whatever type the view model had
            // selected.
            this@ClearSelectionAction.viewModel.setSelectedPaymentType(null)
        }
    }

}
