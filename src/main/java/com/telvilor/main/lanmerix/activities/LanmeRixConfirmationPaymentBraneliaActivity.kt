/*
 * Shows the order confirmation screen for a game voucher paid through braneLia, built with
 * Compose. The five extras written by the companion's createIntent are read back under the same
 * keys and passed to the Koin-created view model. That view model holds everything the screen
 * observes as LiveData: the order items, fees, total, selected and applied promos, and a loading
 * flag. onCreate sets the content, calls initialize, then watches verificationRequestLiveData to
 * open the PIN verification screen. Promo picking goes out through showPromoCodes and comes back
 * through onPromoCodeSelected, and the Bayar button sends submitPayment one transaction id, made
 * once per activity instance.
 */
package com.telvilor.main.lanmerix.activities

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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.promo.PromoItem
import app.promo.PromoResponse
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity
import app.util.formatRupiah
import zaldero.PaymentType
import game.Denomination
import game.GameProduct
import game.MobileGame
import game.PurchaseRequest
import app.lanmerix.LanmeRixConfirmationPaymentViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import loading.LoadingDialog
import java.util.UUID
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import com.telvilor.main.activities.BaseActivity2

/**
 * Confirmation / braneLia payment activity for Game Voucher.
 *
 * Intent keys (set by [FACTORY.createIntent]):
 *   "LanmeRixConfirmationPaymentBraneliaActivity.game"     -> MobileGame
 *   "LanmeRixConfirmationPaymentBraneliaActivity.product"  -> GameProduct
 *   "LanmeRixConfirmationPaymentBraneliaActivity.denom"    -> Denomination
 *   "LanmeRixConfirmationPaymentBraneliaActivity.gameuser" -> PurchaseRequest
 *   "LanmeRixConfirmationPaymentBraneliaActivity.PAYMENT"  -> PaymentType
 */
class LanmeRixConfirmationPaymentBraneliaActivity : BaseActivity() {

    /**
     * Built lazily on first access, when the intent is already available. The extras are passed by
     * position, so their order must match the parameter order of the view model's Koin definition.
     * An absent extra arrives as null.
     */
    private val viewModel: LanmeRixConfirmationPaymentViewModel by viewModel {
        parametersOf(
            intent.getSerializableExtra("LanmeRixConfirmationPaymentBraneliaActivity.game"),
            intent.getSerializableExtra("LanmeRixConfirmationPaymentBraneliaActivity.product"),
            intent.getSerializableExtra("LanmeRixConfirmationPaymentBraneliaActivity.denom"),
            intent.getSerializableExtra("LanmeRixConfirmationPaymentBraneliaActivity.gameuser"),
            intent.getSerializableExtra("LanmeRixConfirmationPaymentBraneliaActivity.PAYMENT")
        )
    }

    /**
     * Null until the first composition of renderContent assigns a random UUID. The value lives
     * only on this activity instance and is exposed read-only through requestId.
     */
    private var transactionId: String? = null

    /** The id of this payment request, as the promo code screen and the PIN verification take it. */
    val requestId: String? get() = transactionId

    /** Opens the promo codes for this payment type and game user. */
    fun showPromoCodes(payment: PaymentType?, gameUser: PurchaseRequest?) =
        SubmitPaymentAction(payment, this, gameUser).submitPaymentRequest()

    /**
     * Lists applied promo names on a grey panel, one Text per item. A null list gives an empty
     * panel, and a null name gives a blank line. It is called only when appliedPromos is
     * non-empty.
     */
    @Composable
    fun renderPromoCodes(promoCodes: ArrayList<PromoItem>?) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = Color(0xFFF2F2F2)
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                promoCodes?.forEach { promo ->
                    Text(text = promo.name ?: "", fontSize = 14.sp)
                }
            }
        }
    }

    @Composable
    fun renderContent(vm: LanmeRixConfirmationPaymentViewModel) {
        // Each observeAsState subscribes to a view model LiveData and recomposes this function
        // when that LiveData changes. Values are null until the first emission, except adminFee
        // and totalPrice, which show "-" until then.
        val game by vm.game.observeAsState()
        val product by vm.product.observeAsState()
        val denom by vm.denom.observeAsState()
        val gameUser by vm.gameUser.observeAsState()
        val payment by vm.payment.observeAsState()
        val adminFee by vm.adminFee.observeAsState("-")
        val totalPrice by vm.totalPrice.observeAsState("-")
        val selectedPromoCodes by vm.selectedPromoCodes.observeAsState()
        val isLoading by vm.isLoading.observeAsState()
        val appliedPromos by vm.appliedPromos.observeAsState()
        val promoDiscounts by vm.promoDiscounts.observeAsState()
        val scaffoldState = rememberScaffoldState()
        // This runs on every recomposition, but the id is generated only once per activity
        // instance. The Bayar handler reads the field when tapped, so every step uses the same id.
        if (transactionId == null) {
            transactionId = UUID.randomUUID().toString()
        }
        Scaffold(
            scaffoldState = scaffoldState,
            topBar = {
                TopAppBar(
                    title = { Text(text = "Konfirmasi Pembayaran") },
                    navigationIcon = {
                        IconButton(onClick = { finish() }) {
                            Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                    backgroundColor = Color.White
                )
            }
        ) {
            // The body scrolls as one column: order details, promo section, price details, the
            // applied promos, payment method, then the Bayar button. Thick grey dividers separate
            // the sections.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
                renderOrderDetails(game, product, denom)
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 8.dp)
                        .height(8.dp),
                    color = Color(0xFFF2F2F2)
                )
                renderPromoSection(payment, gameUser, selectedPromoCodes)
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp)
                        .height(8.dp),
                    color = Color(0xFFF2F2F2)
                )
                renderPriceDetails(denom, adminFee, totalPrice, promoDiscounts)
                // The == true check turns a null list into false, so both null and empty skip the
                // panel.
                if (appliedPromos?.isNotEmpty() == true) {
                    renderPromoCodes(appliedPromos)
                }
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp)
                        .height(8.dp),
                    color = Color(0xFFF2F2F2)
                )
                renderPaymentMethod()
                Column(
                    modifier = Modifier.fillMaxHeight(),
                    verticalArrangement = Arrangement.Bottom
                ) {
                    Card(modifier = Modifier.fillMaxWidth()) {
                        // The click passes the game, product, denom and gameUser values read at
                        // the last recomposition, together with the id fixed above. Repeated taps
                        // therefore send the same transaction id each time.
                        Button(
                            onClick = {
                                viewModel.submitPayment(transactionId, game, product, denom, gameUser)
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp)
                        ) {
                            Text(text = "Bayar")
                        }
                    }
                }
            }
        }
        // A null loading flag counts as false.
        LoadingDialog(isLoading = isLoading == true)
    }

    /**
     * Four label/value rows: merchant from game.name, nominal from denom.price, product name from
     * product, and quantity from denom. Every null falls back to an empty string, so each row
     * still shows its label.
     */
    @Composable
    fun renderOrderDetails(
        game: MobileGame?,
        product: GameProduct?,
        denom: Denomination?,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            Text(text = "Rincian Pesanan", modifier = Modifier.padding(top = 5.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(text = "Nama Merchant", color = Color(0xFF777777), fontSize = 14.sp)
                Text(
                    text = game?.name ?: "",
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
                Text(text = "Nominal", color = Color(0xFF777777), fontSize = 14.sp)
                Text(
                    text = denom?.price ?: "",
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
                Text(text = "Nama Produk", color = Color(0xFF777777), fontSize = 14.sp)
                Text(
                    text = product?.getName() ?: "",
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
                Text(text = "Jumlah", color = Color(0xFF777777), fontSize = 14.sp)
                Text(
                    text = denom?.getDenomName() ?: "",
                    color = Color(0xFF393939),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }

    /**
     * Always shows the braneLia icon and name; it reads nothing from the payment extra or the view
     * model.
     */
    @Composable
    fun renderPaymentMethod() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            Text(
                text = "Metode Pembayaran",
                color = Color(0xFF393939),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_icon_branelia),
                    contentDescription = null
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
     * Shows the product price, one red row per discount, the admin fee, a thin divider, then the
     * total. adminFee and totalPrice arrive already as strings and are shown as given; only
     * discount amounts go through formatRupiah here.
     */
    @Composable
    fun renderPriceDetails(
        denom: Denomination?,
        adminFee: String,
        totalPrice: String,
        discounts: ArrayList<PromoItem>?,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            Text(text = "Rincian Harga", modifier = Modifier.padding(top = 24.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 14.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(text = "Harga Produk", color = Color(0xFF777777), fontSize = 14.sp)
                Text(
                    text = denom?.price ?: "",
                    color = Color(0xFF393939),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            if (discounts?.isNotEmpty() == true) {
                // map is used only to emit one Row per promo, and its result is discarded. A promo
                // with a discount shows "- " followed by formatRupiah of that discount; a null
                // discount shows just "- ".
                discounts.map { promo ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 14.dp),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(text = promo.name ?: "", color = Color(0xFF777777), fontSize = 14.sp)
                        Text(
                            text = "- " + (promo.discount?.let { formatRupiah(it) } ?: ""),
                            color = Color.Red,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 14.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(text = "Biaya Admin", color = Color(0xFF777777), fontSize = 14.sp)
                Text(
                    text = adminFee,
                    color = Color(0xFF6BBD46),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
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
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = "Total Pembayaran",
                    color = Color(0xFF393939),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = totalPrice,
                    color = Color(0xFF393939),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }

    /**
     * Chooses between two layouts by the selected list. A null or empty list gives one full-width
     * outlined button. Otherwise it shows a header, an optional Tambah button and a horizontal
     * list of names. Both buttons call showPromoCodes with the same payment and gameUser.
     */
    @Composable
    fun renderPromoSection(
        payment: PaymentType?,
        gameUser: PurchaseRequest?,
        selectedPromoCodes: ArrayList<PromoItem>?,
    ) {
        if (selectedPromoCodes == null || selectedPromoCodes.isEmpty()) {
            // No promo chosen yet: show a single outlined button to pick one
            Button(
                onClick = { showPromoCodes(payment, gameUser) },
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth()
                    .border(1.dp, Color(0xFF6BBD46), RoundedCornerShape(3.dp)),
                colors = ButtonDefaults.buttonColors(backgroundColor = Color.White)
            ) {
                Text(text = "Pakai Kode Promo", color = Color(0xFF6BBD46))
            }
        } else {
            Column(modifier = Modifier.fillMaxWidth()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(text = "Kode Promo", fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    // At most three promo codes can be combined
                    if (selectedPromoCodes.size < 3) {
                        // With two codes selected, 2 < 3 and Tambah is shown; with three selected
                        // it is hidden, and the header shows only its title.
                        Button(
                            onClick = { showPromoCodes(payment, gameUser) },
                            modifier = Modifier
                                .height(30.dp)
                                .width(100.dp),
                            colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFF6BBD46))
                        ) {
                            Text(text = "Tambah", color = Color.White, fontSize = 12.sp)
                        }
                    }
                }
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 6.dp)
                ) {
                    // One Text per selected promo in list order, with a null name shown blank.
                    items(selectedPromoCodes) { promo ->
                        Text(
                            text = promo.name ?: "",
                            modifier = Modifier.padding(horizontal = 10.dp),
                            fontSize = 14.sp
                        )
                    }
                }
            }
        }
    }

    /** Intent factory. */
    companion object FACTORY {
        /**
         * Writes each argument under the exact key that the view model delegate reads back, so a
         * key changed in one place must change in the other. Null arguments are stored as null
         * extras and come back as null.
         */
        fun createIntent(
            context: Context,
            game: MobileGame?,
            product: GameProduct?,
            denom: Denomination?,
            gameUser: PurchaseRequest?,
            payment: PaymentType?,
        ): Intent {
            val intent = Intent(context, LanmeRixConfirmationPaymentBraneliaActivity::class.java)
            intent.putExtra("LanmeRixConfirmationPaymentBraneliaActivity.game", game)
            intent.putExtra("LanmeRixConfirmationPaymentBraneliaActivity.product", product)
            intent.putExtra("LanmeRixConfirmationPaymentBraneliaActivity.denom", denom)
            intent.putExtra("LanmeRixConfirmationPaymentBraneliaActivity.gameuser", gameUser)
            intent.putExtra("LanmeRixConfirmationPaymentBraneliaActivity.PAYMENT", payment)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            renderContent(viewModel)
        }
        // Called after the content is set, on each onCreate.
        viewModel.initialize()
        // The Bayar button's payment goes on to the braneLia PIN verification.
        viewModel.verificationRequestLiveData.observe(this) {
            // The observer runs for each emission while the activity is at least started. It
            // builds the verification intent from the emitted object's own fields, including its
            // requestId, rather than from this screen's observed state.
            startActivity(LanmeRixVerificationPaymentBraneliaActivity.buildIntent(this, it.game, it.product, it.denom, it.gameUser, it.requestId))
        }
    }

    /**
     * The base class handles the callback first. Then the response goes to the view model, whose
     * selectedPromoCodes state drives renderPromoSection.
     */
    override fun onPromoCodeSelected(responseSelectedPromoCodes: PromoResponse) {
        super.onPromoCodeSelected(responseSelectedPromoCodes)
        viewModel.setSelectedPromoCodes(responseSelectedPromoCodes)
    }

    // Horizontal row of promo items, each followed by a clickable clear icon
    @Composable
    fun PromoCodeRow(promoList: ArrayList<PromoItem>?) {
        // A null list becomes empty, so no items are emitted. Items are addressed by index into
        // that list, and each clear icon calls removePromo with its own item.
        LazyRow {
            val list = promoList ?: emptyList()
            items(list.size) { index ->
                val promo = list[index]
                Row(modifier = Modifier.wrapContentWidth()) {
                    Card(
                        modifier = Modifier
                            .height(35.dp)
                            .padding(start = 10.dp),
                        backgroundColor = Color.White,
                        elevation = 5.dp
                    ) {
                        // toString is applied to kodePromo as it is, so a null code would display
                        // as the text null.
                        Text(promo.kodePromo.toString())
                    }
                    Image(
                        painter = painterResource(R.drawable.ic_search_clear),
                        contentDescription = null,
                        modifier = Modifier
                            .size(15.dp)
                            .clickable { viewModel.removePromo(promo) },
                        alignment = Alignment.Center
                    )
                }
            }
        }
    }
}
