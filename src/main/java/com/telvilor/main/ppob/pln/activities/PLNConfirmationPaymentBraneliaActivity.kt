/*
 * Builds a Jetpack Compose screen that confirms an electricity-bill payment before it is sent.
 * newIntent packs a product, an inquiry result and a payment type into extras, and the Koin
 * delegate passes them back as view model parameters. onCreate installs Screen and then calls
 * loadData. Screen observes the view model's LiveData and recomposes the order, promo, price,
 * bonus and payment-method sections whenever a value changes. Promo choices return through
 * onPromoCodeSelected and go to the view model, while payment outcomes return through
 * onPaymentSuccess or onPaymentFailure, which set the activity result and close. The FullScreen
 * override builds a second layout from base-class properties, and its Pay button starts the
 * verification activity with the shared requestId.
 */
package com.telvilor.main.ppob.pln.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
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
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity
import com.telvilor.main.ppob.homeppob.model.Product

import components.LoadingView

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import pln.inquiry.PlnInquiryResult

import pln.viewmodel.PlnConfirmationPaymentViewModel

import zaldero.PaymentType

import app.promo.PromoItem
import app.promo.PromoResponse

import app.util.formatRupiah

import java.util.UUID
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.ExperimentalMaterialApi
import kotlin.jvm.internal.Lambda

/**
 * This screen confirms a PLN payment made with braneLia. It shows the order details, the selected
 * promos, a price breakdown, bonus items and the payment method, with a payment details card at
 * the bottom.
 */
class PLNConfirmationPaymentBraneliaActivity : BasePLNConfirmationPaymentActivity() {

    /**
     * newIntent writes these keys and the viewModel delegate reads them back. Changing a key on
     * one side only makes the matching getSerializableExtra return null, so the view model would
     * get null for that argument.
     */
    companion object {
        private const val EXTRA_PRODUCT = "PLNConfirmationPaymentBraneliaActivity.product"
        private const val EXTRA_PLN_INQUIRY = "PLNConfirmationPaymentBraneliaActivity.pln.inquiry"
        private const val EXTRA_PAYMENT = "PLNConfirmationPaymentBraneliaActivity.payment"

        /**
         * Any argument may be null. A null value is stored as a null extra and comes back as null
         * when the viewModel delegate reads it.
         */
        fun newIntent(context: Context, product: Product?, plnInquiry: PlnInquiryResult?, payment: PaymentType?): Intent {
            return Intent(context, PLNConfirmationPaymentBraneliaActivity::class.java).apply {
                putExtra(EXTRA_PRODUCT, product)
                putExtra(EXTRA_PLN_INQUIRY, plnInquiry)
                putExtra(EXTRA_PAYMENT, payment)
            }
        }
    }

    /**
     * Koin's viewModel delegate creates the view model lazily on first access and keeps it in the
     * activity's ViewModelStore, so it outlives configuration changes. The parametersOf block runs
     * only when a new instance is created. Its order (product, inquiry, payment) must match the
     * parameter order the view model definition takes.
     */
    private val viewModel: PlnConfirmationPaymentViewModel by viewModel {
        parametersOf(
            intent.getSerializableExtra(EXTRA_PRODUCT),
            intent.getSerializableExtra(EXTRA_PLN_INQUIRY),
            intent.getSerializableExtra(EXTRA_PAYMENT)
        )
    }

    /**
     * Draws a grey panel that holds a caption and a horizontally scrolling row of chips. Each chip
     * shows an item's promoDesc, blank when null, followed by a "USE" label. Screen calls this
     * only for bonus items, and only when that list is non-empty.
     */
    @Composable
    fun PromoCodes(promoCodes: ArrayList<PromoItem>?) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = Color(0xFFF2F2F2)
        ) {
            Column {
                Text(
                    modifier = Modifier
                        .fillMaxWidth(),
                    text = "Phone promo code and select product right away.",
                    color = Color(0xFF959DA4),
                    lineHeight = 22.sp,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Start,
                    style = TextStyle()
                )

                Spacer(modifier = Modifier.height(12.dp))

                // LazyRow composes only the chips that are on screen, so a long list scrolls
                // sideways without building every chip up front. orEmpty turns a null list into
                // zero chips instead of failing.
                LazyRow(modifier = Modifier.fillMaxWidth(), content = {

                    items(promoCodes.orEmpty()) {

                        // The padding sits before the Surface's own background and border in the
                        // modifier chain. So the 10dp is a gap between neighbouring chips, not
                        // space inside the chip.
                        Surface(
                            modifier = Modifier
                                .wrapContentWidth()
                                .padding(end = 10.dp),
                            color = Color.White,
                            elevation = 2.dp,
                            border = BorderStroke(1.dp, Color(0xFFF0F0F0)),
                            shape = RoundedCornerShape(size = 8.dp)
                        ) {

                            Row(
                                modifier = Modifier
                                    .wrapContentWidth()
                                    .padding(4.dp),
                                horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.Start),
                                verticalAlignment = Alignment.CenterVertically
                            ) {

                                // The text starts 20dp from the chip's left edge: 4dp row padding,
                                // plus this 6dp spacer, plus 10dp from spacedBy.
                                Spacer(modifier = Modifier.width(6.dp))

                                Text(
                                    modifier = Modifier.wrapContentWidth(),
                                    text = it.promoDesc ?: "",
                                    color = Color(0xFF26292C),
                                    lineHeight = 22.sp,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Normal,
                                    textAlign = TextAlign.Start,
                                    style = TextStyle()
                                )

                                // spacedBy adds 10dp on each side of this spacer. The gap between
                                // the description and USE is therefore 10 + 25 + 10 = 45dp.
                                Spacer(modifier = Modifier.width(25.dp))

                                Text(
                                    modifier = Modifier.wrapContentWidth(),
                                    text = "Use".uppercase(),
                                    color = Color(0xFF4489FA),
                                    lineHeight = 22.sp,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.W700,
                                    textAlign = TextAlign.Start,
                                    style = TextStyle()
                                )

                                Spacer(modifier = Modifier.width(6.dp))
                            }
                        }

                    }

                })
            }
        }
    }

    /**
     * Every observeAsState call subscribes to its LiveData while Screen is in composition. Each
     * emission recomposes the parts that read the changed value. Until the first emission, the
     * fallback values shown here are displayed.
     */
    @Composable
    fun Screen(viewModel: PlnConfirmationPaymentViewModel) {

        // These are read as plain properties, not observed. If they change later, nothing here
        // recomposes. Only the LiveData values below drive updates.
        val product = viewModel.product
        val plnInquiry = viewModel.plnInquiry
        val payment = viewModel.payment

        // Shows an empty product price until the view model posts a total.
        val totalAmountText = viewModel.getTotalAmountText().observeAsState("")
        // The admin fee and the total payable show "-" as a placeholder until their values arrive.
        val adminFeeString = viewModel.adminFeeString.observeAsState("-")
        val totalPayableString = viewModel.getTotalPayable().observeAsState("-")

        val scaffoldState = rememberScaffoldState()
        // This state has no initial value, so it starts null. The overlay at the end checks for
        // exactly true, so null counts as not loading.
        val loading = viewModel.getLoading().observeAsState()
        // Bonus, discount and selected-promo lists all start null. Each section they feed treats
        // null the same as an empty list.
        val bonusItems = viewModel.getBonusItems().observeAsState()
        val discountItems = viewModel.getDiscountItems().observeAsState()
        val selectedPromoCodes = viewModel.getSelectedPromos().observeAsState()

        // Screen recomposes every time one of the observed LiveData values changes. The UUID is
        // remembered, so requestId keeps the same value across those recompositions.
        requestId = remember { UUID.randomUUID().toString() }

        // The back arrow calls finish() without setResult, so the caller gets the default
        // RESULT_CANCELED.
        Scaffold(
            scaffoldState = scaffoldState,
            topBar = {
                TopAppBar(
                    title = {
                        TopAppbarContent()
                    },
                    navigationIcon = {
                        IconButton(onClick = { finish() }) {
                            Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                    backgroundColor = Color.White
                )
            },
            content = {

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // ProductInfo takes non-null parameters, so the product and inquiry held by
                    // the view model must be present by the time Screen composes.
                    ProductInfo(
                        product = product,
                        plnInquiry = plnInquiry
                    )

                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 8.dp)
                            .height(8.dp),
                        color = Color(0xFFF2F2F2)
                    )

                    // PromoSection chooses its layout from the selected promos: chips plus an add
                    // button when there are some, and a single promo button when the list is null
                    // or empty.
                    PromoSection(
                        paymentType = payment,
                        product = product,
                        promoCodes = selectedPromoCodes.value
                    )

                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 8.dp)
                            .height(8.dp),
                        color = Color(0xFFF2F2F2)
                    )

                    // The totals arrive already formatted as strings from the view model, so no
                    // arithmetic happens on this screen. Discount items become red minus lines
                    // between the product price and the admin fee.
                    PriceDetails(
                        totalCashPrice = totalAmountText.value,
                        adminFee = adminFeeString.value,
                        totalPrice = totalPayableString.value,
                        promoCodes = discountItems.value
                    )

                    // The == true comparison makes a null list act like an empty one. The bonus
                    // panel stays hidden until at least one bonus item is posted.
                    if (bonusItems.value?.isNotEmpty() == true) {
                        PromoCodes(bonusItems.value)
                    }

                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 20.dp)
                            .height(8.dp),
                        color = Color(0xFFF2F2F2)
                    )

                    PaymentMethod()

                    Column(
                        modifier = Modifier.fillMaxHeight(),
                        verticalArrangement = Arrangement.Bottom,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The card gets this activity and the same product, inquiry and payment
                        // values that the sections above use, so every part of the screen
                        // describes one order.
                        Card(modifier = Modifier.fillMaxWidth()) {
                            PaymentDetailsBottomSheetContent(
                                activity = this@PLNConfirmationPaymentBraneliaActivity,
                                product = product,
                                plnInquiry = plnInquiry,
                                payment = payment
                            )
                        }
                    }
                }
            }
        )

        // LoadingView is emitted after the Scaffold in the same composable, so it draws over the
        // screen. Only a value of exactly true shows it.
        LoadingView(loading = loading.value == true)
    }

    /**
     * Three label/value rows: customer id, customer name and product type name. A null value shows
     * as a blank string. SpaceBetween keeps labels on the left and pushes values to the right
     * edge.
     */
    @Composable
    fun ProductInfo(product: Product, plnInquiry: PlnInquiryResult) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                modifier = Modifier
                    .padding(top = 5.dp),
                text = "Rincian Pesanan"
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {

                Text(
                    text = "ID Pelanggang / No Meteran",
                    color = Color(0xFF777777),
                    fontSize = 14.sp
                )

                Text(
                    text = plnInquiry.customerId ?: "",
                    color = Color(0xFF393939),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W700
                )

            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 14.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "Nama",
                    color = Color(0xFF777777),
                    fontSize = 14.sp
                )

                Text(
                    text = plnInquiry.customerName ?: "",
                    color = Color(0xFF393939),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W700
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 14.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "Nama Produk",
                    color = Color(0xFF777777),
                    fontSize = 14.sp
                )

                Text(
                    text = product.productTypeName ?: "",
                    color = Color(0xFF393939),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W700
                )
            }
        }
    }

    /**
     * This shows braneLia as the payment method. Nothing here depends on view model state.
     */
    @Composable
    fun PaymentMethod() {

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                text = "Metode Pembayaran",
                color = Color(0xFF393939),
                fontSize = 14.sp,
                fontWeight = FontWeight.W700
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // The icon has no content description, so accessibility services announce only the
                // text next to it.
                Image(
                    painter = painterResource(R.drawable.ic_icon_branelia),
                    contentDescription = null
                )

                Text(
                    modifier = Modifier
                        .padding(start = 13.dp),
                    text = "braneLia",
                    fontSize = 14.sp
                )

            }

        }
    }

    /**
     * Rows appear in this order: product price, one row per discount, admin fee, a divider, then
     * the total. Every amount arrives pre-formatted except the discount amounts, which are
     * formatted here.
     */
    @Composable
    fun PriceDetails(
        totalCashPrice: String,
        adminFee: String,
        totalPrice: String,
        promoCodes: ArrayList<PromoItem>?
    ) {

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                modifier = Modifier
                    .padding(top = 24.dp),
                text = "Rincian Harga"
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 14.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {

                Text(
                    text = "Harga Produk",
                    color = Color(0xFF777777),
                    fontSize = 14.sp
                )

                Text(
                    text = totalCashPrice,
                    color = Color(0xFF393939),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W700
                )

            }

            // An empty list would emit no rows from map anyway. The check matters only to skip a
            // null list, which the smart cast then lets map use as non-null.
            if (promoCodes?.isNotEmpty() == true) {

                // map is used only to emit one Row per item, and the list of Units it returns is
                // dropped. For example, two discounts give two red rows between Harga Produk and
                // Biaya Admin.
                promoCodes.map {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 14.dp),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {

                        Text(
                            text = it.promoDesc ?: "",
                            color = Color(0xFF777777),
                            fontSize = 14.sp
                        )

                        // A null amount renders as "- " with no number. Otherwise the formatRupiah
                        // text gets a minus prefix, so discounts read as deductions.
                        Text(
                            text = "- ${it.amount?.formatRupiah() ?: ""}",
                            color = Color.Red,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W700
                        )
                    }
                }
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 14.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {

                Text(
                    text = "Biaya Admin",
                    color = Color(0xFF777777),
                    fontSize = 14.sp
                )

                Text(
                    text = adminFee,
                    color = Color(0xFF6BBD46),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W700
                )
            }

            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 14.dp)
                    .height(1.dp),
                color = Color(0xFFE8E8E8)
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 14.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {

                Text(
                    text = "Total Pembayaran",
                    color = Color(0xFF393939),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W700
                )

                Text(
                    text = totalPrice,
                    color = Color(0xFF393939),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W700
                )
            }
        }
    }

    /**
     * With at least one selected promo, this draws a header, an Add code button and a row of
     * chips. With a null or empty list, it draws only a full-width outlined button. Both buttons
     * pass the payment type, this activity and the product to the click handlers.
     */
    @Composable
    fun PromoSection(
        paymentType: PaymentType?,
        product: Product?,
        promoCodes: ArrayList<PromoItem>?
    ) {
        if (promoCodes != null && promoCodes.isNotEmpty()) {

            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        text = "Kode Promo",
                        fontSize = 18.sp,
                        fontWeight = FontWeight.W700
                    )

                    // With 0, 1 or 2 promos the Add code button shows. With 3 or more it is
                    // hidden, so this button never adds a promo beyond three.
                    if (promoCodes.size < 3) {
                        Button(
                            onClick = { addCodeClick(paymentType, this@PLNConfirmationPaymentBraneliaActivity, product) },
                            modifier = Modifier
                                .height(30.dp)
                                .width(100.dp),
                            colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFF6BBD46))
                        ) {
                            Text(
                                modifier = Modifier.fillMaxSize(),
                                text = "Add code",
                                color = Color.White,
                                lineHeight = 18.sp,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W600,
                                textAlign = TextAlign.Center,
                                style = TextStyle()
                            )
                        }
                    }
                }

                // Each chip shows a promo icon and the promo's promoDesc, blank when null. Chips
                // start 6dp from the left edge instead of the 16dp used by the header above.
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 6.dp),
                    content = {

                        items(promoCodes) {
                            Surface(
                                modifier = Modifier
                                    .wrapContentWidth()
                                    .padding(end = 10.dp),
                                color = Color.White,
                                elevation = 2.dp,
                                border = BorderStroke(1.dp, color = Color(0xFFF0F0F0)),
                                shape = RoundedCornerShape(size = 8.dp)
                            ) {

                                Row(
                                    modifier = Modifier
                                        .wrapContentWidth()
                                        .padding(3.dp),
                                    horizontalArrangement = Arrangement.spacedBy(
                                        6.dp,
                                        Alignment.Start
                                    ),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {

                                    Image(
                                        modifier = Modifier.wrapContentWidth(),
                                        painter = painterResource(R.drawable.ic_icon_promo),
                                        contentDescription = ""
                                    )

                                    Text(
                                        modifier = Modifier.wrapContentWidth(),
                                        text = it.promoDesc ?: "",
                                        color = Color(0xFF26292C),
                                        lineHeight = 22.sp,
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.Normal,
                                        textAlign = TextAlign.Start,
                                        style = TextStyle()
                                    )
                                }
                            }
                        }

                    }
                )
            }

        } else {

            // Modifier order matters here: the 16dp padding comes first, so the green border is
            // drawn around the button itself and not around the outer margin.
            Button(
                onClick = {
                    applyPromoClick(paymentType, this@PLNConfirmationPaymentBraneliaActivity, product)
                },
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth()
                    .border(1.dp, Color(0xFF6BBD46), RoundedCornerShape(size = 3.dp)),
                colors = ButtonDefaults.buttonColors(backgroundColor = Color.White)
            ) {
                Text(
                    modifier = Modifier.wrapContentWidth(),
                    text = "Gunakan Promo / Kupon",
                    color = Color(0xFF667080),
                    lineHeight = 20.sp,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Start,
                    style = TextStyle()
                )
            }
        }
    }

    /**
     * Because the view model survives configuration changes while onCreate runs again, loadData is
     * called once per activity creation, including after a rotation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Composition starts after loadData has been called. This is safe because observeAsState
        // reads each LiveData's current value when it subscribes, so values posted before the
        // first frame still appear.
        setContent(content = { Screen(viewModel) })

        viewModel.loadData()
    }


    /**
     * The base handling runs first. Then the same response goes to the view model, and Screen sees
     * the result only through the LiveData it observes.
     */
    override fun onPromoCodeSelected(responseSelectedPromoCodes: PromoResponse) {
        super.onPromoCodeSelected(responseSelectedPromoCodes)
        viewModel.applyPromoResponse(responseSelectedPromoCodes)
    }



    /**
     * Requires the base-class product, paymentTypeModel and inquiry to be set. If any is null, the
     * !! throws before a result is set. A null paymentTypeId is passed on as a null Long.
     */
    override fun onPaymentSuccess(message: String?) {
        val intent = Intent()
            .putProduct(product!!)
            .putPaymentTypeId(paymentTypeModel!!.paymentTypeId?.toLong())
            .putPlnInquiry(inquiry!!)
            .putMessage(message)

        // The result must be set before finish() so the caller receives RESULT_OK together with
        // this intent.
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * The incoming intent is passed back unchanged as the RESULT_CANCELED data, so the caller can
     * read whatever extras it carries.
     */
    override fun onPaymentFailure(data: Intent) {
        setResult(RESULT_CANCELED, data)
        finish()
    }

    /**
     * Builds the alternative layout from base-class state: an exit bar at the top, the invoice and
     * pay controls in the body, and a promo chip at the bottom. When promo is null, the bottom bar
     * shows a default PromoItem() instead.
     */
    @Composable
    override fun FullScreen() {

        // paymentTypeModel is read once into a local, so this composition passes one value to
        // PaymentContent.
        val paymentType: PaymentType? = paymentTypeModel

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

    /**
     * The title is left empty. The back arrow finishes the activity it is given, which lands on
     * the caller as RESULT_CANCELED unless a result was set earlier.
     */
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

    /**
     * paymentType, product and inquiry must all be non-null. Each !! throws during composition
     * otherwise. The invoice takes the height left over and scrolls, so the payment type row and
     * the Pay button stay pinned at the bottom.
     */
    @Composable
    fun PaymentContent(activity: PLNConfirmationPaymentBraneliaActivity, product: Product?, inquiry: PlnInquiryResult?, paymentType: PaymentType?) {

        // Building PayAction here asserts, through !!, that paymentType and product are non-null
        // before anything is drawn.
        val payAction = PayAction(paymentType!!, activity, product!!)

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // weight(1F) gives this column all the height left after the two bottom components. A
            // long invoice scrolls inside it instead of pushing the button off screen.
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
            ConfirmButton(product = product, activity = activity, inquiry = inquiry!!, paymentType = paymentType)
        }
    }

    /**
     * Draws one row per promo, with an icon and a text logo both chosen by promoType. A null list
     * draws an empty column.
     */
    @Composable
    fun CashbackContent(promos: ArrayList<PromoItem>?) {
        Column(modifier = Modifier.fillMaxWidth()) {
            promos?.map { promo ->
                Surface(modifier = Modifier.padding(8.dp), color = Color.White) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(
                                when {
                                    // These are equality checks, so a null or unrecognised
                                    // promoType falls through to the else images.
                                    promo.promoType == PromoItem.promoTypeA -> R.drawable.ic_ezeepoints_fill
                                    promo.promoType == PromoItem.promoTypeB -> R.drawable.ic_icon_branelia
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
                                            promo.promoType == PromoItem.promoTypeA -> R.drawable.ic_ezeepoints_new
                                            promo.promoType == PromoItem.promoTypeB -> R.drawable.ic_branelia_text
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

    /**
     * The clickable Surface overload is experimental in Material, which is why this needs the
     * opt-in. A tap runs PromoClickAction for the given promo.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun PromoContent(activity: PLNConfirmationPaymentBraneliaActivity, promo: PromoItem) {
        Box(modifier = Modifier.padding(0.dp)) {
            promo.let {
                // A new click action is built on every recomposition. It captures the activity and
                // this promo.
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
            // Shows the promo code in green, or a blank when promoCode is null, as happens with
            // the default PromoItem() that FullScreen passes.
            Text(text = promo.promoCode ?: "", modifier = Modifier.padding(start = 5.dp, end = 8.dp), color = Color(0xFF6BBD46))
        }
    }

    /**
     * The application context only tells the intent which component to open. The launch goes
     * through startActivityForResult on the activity so the result returns to this activity. The
     * intent also carries the activity's requestId.
     */
    @Composable
    private fun ConfirmButton(product: Product, activity: PLNConfirmationPaymentBraneliaActivity, inquiry: PlnInquiryResult, paymentType: PaymentType) {
        Box(modifier = Modifier.padding(0.dp)) {
            Button(
                onClick = {
                    val context = activity.applicationContext
                    val intent = PLNVerificationPaymentBraneliaActivity.createIntent(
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

    /**
     * A zero-argument function object. When invoked, it opens promo-code selection only if the
     * payment type id is non-null. It passes the product id as a Long (null when missing), the
     * payment type id, 1, "33113" and the activity's requestId.
     */
    private class PayAction(
        private val paymentType: PaymentType?,
        private val activity: PLNConfirmationPaymentBraneliaActivity,
        private val product: Product?
    ) : Lambda<Unit>(0), Function0<Unit> {
        override fun invoke() {
            val paymentTypeId = paymentType?.paymentTypeId
            if (paymentTypeId != null) {
                activity.openPromoCode(product?.id?.toLong(), paymentTypeId, 1, "33113", activity.requestId)
            }
        }
    }

    /**
     * When invoked, it tells the activity's view model to apply this promo's tcbId under the
     * activity's requestId. As a nested class, it can read the outer class's private viewModel.
     */
    private class PromoClickAction(
        private val activity: PLNConfirmationPaymentBraneliaActivity,
        private val promo: PromoItem
    ) : Lambda<Unit>(0), Function0<Unit> {
        override fun invoke() {
            activity.viewModel.applyPromo(promo.tcbId, activity.requestId)
        }
    }
}
