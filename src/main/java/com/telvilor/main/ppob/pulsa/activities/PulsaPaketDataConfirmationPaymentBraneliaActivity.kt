/*
 * Shows a Compose payment confirmation screen for a pulsa or data product paid with braneLia. The
 * product, phone number and payment type come in as intent extras and are handed to a
 * Koin-injected view model. The screen renders product details, promo codes, a price breakdown and
 * a pay button from that view model's LiveData through observeAsState. A chosen promo comes back
 * through onPromoCodeSelected into viewModel.applyPromoResponse, and the LiveData it changes
 * recomposes the screen. A request id made once per activity instance is passed to every
 * openPromoCode call and is exposed through the companion for the action classes in this package.
 */
package com.telvilor.main.ppob.pulsa.activities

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
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity
import com.telvilor.main.ppob.homeppob.model.PaymentCode
import com.telvilor.main.ppob.homeppob.model.Product
import components.LoadingFullGreyScreen
import app.util.formatRupiah
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import zaldero.PaymentType
import app.promo.PromoItem
import app.promo.PromoResponse
import app.util2.AppUtils
import app.pulsa.viewmodel.PulsaPaketDataConfirmationPaymentViewModel
import java.util.UUID
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign

/**
 * Confirmation activity built on BaseActivity, whose onPromoCodeSelected callback it overrides to
 * receive promo results; all UI is Compose, set in onCreate.
 */
class PulsaPaketDataConfirmationPaymentBraneliaActivity : BaseActivity() {
    companion object {
        /**
         * Extra keys are prefixed with the class name so they cannot clash with extras read under
         * the same plain names elsewhere.
         */
        private const val productKey = "PulsaPaketDataConfirmationPaymentBraneliaActivity.product"
        private const val phoneNumberKey = "PulsaPaketDataConfirmationPaymentBraneliaActivity.phonenumber"
        private const val paymentKey = "PulsaPaketDataConfirmationPaymentBraneliaActivity.payment"

        /**
         * Any argument may be null and is stored as a null extra. The view model reads product and
         * payment back with getSerializableExtra and the phone number with getStringExtra, so
         * Product and PaymentType must travel as Serializable values.
         */
        fun createIntent(context: Context, product: Product?, phoneNumber: String?, payment: PaymentType?): Intent {
            return Intent(context, PulsaPaketDataConfirmationPaymentBraneliaActivity::class.java)
                .also {
                    it.putExtra(productKey, product)
                    it.putExtra(phoneNumberKey, phoneNumber)
                    it.putExtra(paymentKey, payment)
                }
        }

        /**
         * The activity's view model, for the action classes beside this screen.
         */
        internal fun getViewModelOf(activity: PulsaPaketDataConfirmationPaymentBraneliaActivity): PulsaPaketDataConfirmationPaymentViewModel {
            // Reading the lazy viewModel property here creates the view model on first access if
            // onCreate has not already done so.
            return activity.viewModel
        }

        /**
         * The request id of the activity's current promo request, for the action classes beside
         * this screen.
         */
        fun getRequestId(activity: PulsaPaketDataConfirmationPaymentBraneliaActivity): String? {
            // Returns null until renderContent has composed at least once, because that is where
            // the id is first assigned.
            return activity.requestId
        }
    }

    /**
     * Set once on first composition and then kept for the life of this activity instance; it is a
     * plain field, so a recreated activity starts with null and gets a fresh id.
     */
    private var requestId: String? = null

    /**
     * Resolved lazily on first access. parametersOf passes product, phone number and payment
     * positionally, so this order has to match the order the Koin definition for this view model
     * expects.
     */
    private val viewModel: PulsaPaketDataConfirmationPaymentViewModel by viewModel { parametersOf(intent.getSerializableExtra(productKey), intent.getStringExtra(phoneNumberKey), intent.getSerializableExtra(paymentKey)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContent only registers the UI; the LiveData starts at the observeAsState initial
        // values and recomposes as load() posts results.
        setContent {
            renderContent(vm = viewModel)
        }
        // Called on every onCreate, so a recreated activity loads again.
        viewModel.load()
    }

    @Composable
    fun renderContent(vm: PulsaPaketDataConfirmationPaymentViewModel) {
        val product = vm.product
        val phoneNumber = vm.phoneNumber
        // Initial values are shown until the view model posts: an empty price, and "-" for admin
        // fee and total.
        val payment by vm.totalPriceString.observeAsState("")
        val adminFee by vm.adminFeeString.observeAsState("-")
        val totalAfterPromo by vm.totalAfterPromo.observeAsState("-")
        val paymentMethod by vm.payment.observeAsState()
        val infoItems by vm.infoItems.observeAsState()
        val scaffoldState = rememberScaffoldState()
        val isLoading by vm.loading.observeAsState()
        val priceItems by vm.promoItems.observeAsState()
        val priceDetails by vm.bonusItems.observeAsState()
        // This runs on every recomposition, but the elvis keeps the first id, so later
        // recompositions leave it unchanged.
        requestId = requestId ?: UUID.randomUUID().toString()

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
                    backgroundColor = Color.White
                )
            }
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
                renderProductInfo(product = product, phoneNumber = phoneNumber)
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 8.dp)
                        .height(8.dp),
                    color = Color(0xFFF2F2F2)
                )
                // paymentMethod comes from the view model's payment LiveData and supplies the
                // paymentTypeId sent with promo requests; infoItems decides which promo layout is
                // shown.
                renderPromoCodes(payment = paymentMethod, product = product, infoItems = infoItems)
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp)
                        .height(8.dp),
                    color = Color(0xFFF2F2F2)
                )
                // priceDetails (the view model's bonusItems) become red discount rows;
                // totalAfterPromo falls back to "-" when the observed value is null.
                renderPriceDetails(
                    payment,
                    adminFee,
                    totalAfterPromo ?: "-",
                    priceDetails
                )
                // The grey list of promo descriptions appears only when promoItems holds at least
                // one entry; null or empty shows nothing.
                if (priceItems?.isNotEmpty() == true) {
                    renderPriceItems(priceItems)
                }
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp)
                        .height(8.dp),
                    color = Color(0xFFF2F2F2)
                )
                // Only braneLia is shown as the payment method, whatever PaymentType was passed
                // in the intent.
                renderPaymentMethod()
                // Pushes the payment card to the bottom of the screen
                Column(
                    modifier = Modifier.fillMaxHeight(),
                    verticalArrangement = Arrangement.Bottom
                ) {
                    Card(modifier = Modifier.fillMaxWidth()) {
                        Button(
                            onClick = {
                                NavigateToVerificationAction(this@PulsaPaketDataConfirmationPaymentBraneliaActivity, product, phoneNumber).invoke()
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
        // Emitted after the Scaffold in the same content, so the overlay is drawn over the screen
        // while the view model reports loading.
        LoadingFullGreyScreen(visible = isLoading == true)
    }

    @Composable
    fun renderProductInfo(product: Product, phoneNumber: String) {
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
                Text("Nomor Tujuan", color = Color(0xFF777777), fontSize = 14.sp)
                // The phone number is shown in its normalized form; if normalization returns null
                // the value is blank.
                Text(
                    AppUtils.normalizePhoneNumber(phoneNumber) ?: "",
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
                Text("Operator", color = Color(0xFF777777), fontSize = 14.sp)
                Text(
                    product.productTypeName ?: "",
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
                Text("Keterangan Produk", color = Color(0xFF777777), fontSize = 14.sp)
                Text(
                    product.description ?: "",
                    color = Color(0xFF393939),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }

    @Composable
    fun renderPaymentMethod() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            Text(
                "Metode Pembayaran",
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
                    "braneLia",
                    modifier = Modifier.padding(start = 13.dp),
                    fontSize = 14.sp
                )
            }
        }
    }

    @Composable
    fun renderPriceDetails(
        totalCashPrice: String,
        adminFee: String,
        totalPrice: String,
        items: ArrayList<PromoItem>?
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            Text("Rincian Harga", modifier = Modifier.padding(top = 24.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 14.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text("Harga Produk", color = Color(0xFF777777), fontSize = 14.sp)
                Text(
                    totalCashPrice,
                    color = Color(0xFF393939),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            if (!items.isNullOrEmpty()) {
                items.forEach { item ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 14.dp),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(item.promoDesc ?: "", color = Color(0xFF777777), fontSize = 14.sp)
                        Text(
                            "- ${item.amount?.formatRupiah() ?: ""}",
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
                Text("Biaya Admin", color = Color(0xFF777777), fontSize = 14.sp)
                Text(
                    adminFee,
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
                    "Total Pembayaran",
                    color = Color(0xFF393939),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    totalPrice,
                    color = Color(0xFF393939),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }

    @Composable
    fun renderPriceItems(items: ArrayList<PromoItem>?) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = Color(0xFFF2F2F2)
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                items?.forEach { item ->
                    Text(text = item.promoDesc ?: "", fontSize = 14.sp)
                }
            }
        }
    }

    @Composable
    fun renderPromoCodes(payment: PaymentType?, product: Product?, infoItems: ArrayList<PromoItem>?) {
        if (infoItems.isNullOrEmpty()) {
            Button(
                onClick = {
                    openPromoCode(product?.id?.toLong(), payment?.paymentTypeId ?: 0, 1, PaymentCode.getFeatureCode1().toString(), requestId)
                },
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth()
                    .border(1.dp, Color(0xFF6BBD46), RoundedCornerShape(3.dp)),
                colors = ButtonDefaults.buttonColors(backgroundColor = Color.White)
            ) {
                Text(text = "Kode Promo", color = Color(0xFF6BBD46))
            }
        } else {
            Column(modifier = Modifier.fillMaxWidth()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text("Kode Promo", fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    // At most three promo codes can be applied
                    if (infoItems.size < 3) {
                        // With two applied items the "+" button is shown; at three it disappears,
                        // so no more promos can be requested from this screen.
                        Button(
                            onClick = {
                                openPromoCode(product?.id?.toLong(), payment?.paymentTypeId ?: 0, 1, PaymentCode.getFeatureCode1().toString(), requestId)
                            },
                            modifier = Modifier
                                .height(30.dp)
                                .width(100.dp),
                            colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFF6BBD46))
                        ) {
                            Text(text = "+", color = Color.White)
                        }
                    }
                }
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 6.dp)
                ) {
                    // infoItems is known to be non-null and non-empty here because the other
                    // branch of the if handles the null and empty cases.
                    items(infoItems) { item ->
                        Text(
                            text = item.promoDesc ?: "",
                            modifier = Modifier.padding(10.dp)
                        )
                    }
                }
            }
        }
    }

    /**
     * super runs first so the base activity handles the response before the view model applies it;
     * the LiveData the view model then changes drives the recomposition.
     */
    override fun onPromoCodeSelected(responseSelectedPromoCodes: PromoResponse) {
        super.onPromoCodeSelected(responseSelectedPromoCodes)
        viewModel.applyPromoResponse(
            responseSelectedPromoCodes
        )
    }

  /**
   * Shows a promo's promoCode, not its description, as bold 12sp text filling the chip width; an
   * absent code shows as an empty string.
   */
  @Composable
  private fun ProductTitleContent(
      product: PromoItem
  ) {
    Text(
        text = product.promoCode ?: "",
        style = TextStyle(
            fontFamily = FontFamily.SansSerif,
            fontWeight = FontWeight.Bold,
            fontSize = 12.sp,
            textAlign = TextAlign.Start
        ),
        textAlign = TextAlign.Start,
        modifier = Modifier.fillMaxWidth()
    )
  }

  /**
   * This private function has the same name as the package-level SelectProductAction class. The
   * fully qualified name makes the call construct that class; an unqualified call would resolve to
   * this function and recurse.
   */
  private fun SelectProductAction(
      eventConsumer: PulsaPaketDataConfirmationPaymentBraneliaActivity,
      product: PromoItem
  ) {
    com.telvilor.main.ppob.pulsa.activities.SelectProductAction(eventConsumer, product).invoke()
  }

  @Composable
  private fun ProductChipRow(
      list: ArrayList<PromoItem>?
  ) {
    LazyRow {
      // A missing product list renders as an empty row
      val products = list ?: emptyList()
      // Uses the count-based items overload and indexes into the list, so an empty or null list
      // produces no chips.
      items(products.size) { index ->
        val product = products[index]
        Row(
            modifier = Modifier
              .wrapContentWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
          Card(
              modifier = Modifier
                .height(
                    35.dp
                )
                .padding(
                    start = 10.dp
                ),
              backgroundColor = Color.White,
              elevation = 5.dp
          ) {
            ProductTitleContent(product)
          }

          Image(
              painter = painterResource(
                  id = R.drawable.ic_search_clear
              ),
              contentDescription = null,
              modifier = Modifier
                .size(
                    15.dp
                )
                .clickable {
                  // The qualified this is needed because inside the clickable lambda a plain this
                  // would not refer to the activity that SelectProductAction expects.
                  SelectProductAction(this@PulsaPaketDataConfirmationPaymentBraneliaActivity, product)
                },
              alignment = Alignment.Center
          )
        }
      }
    }
  }

}
