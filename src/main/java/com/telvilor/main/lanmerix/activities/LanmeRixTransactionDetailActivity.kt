/*
 * Shows the details of one finished game-product purchase as a Compose screen: transaction number
 * and time, product name and total, and the payment method. A caller builds the launch intent with
 * the companion's newIntent, which puts the payment result and product into the extras. The Koin
 * view model is built from those two extras and exposes them as LiveData. renderContent observes
 * that LiveData and passes the current values to three section composables, which show an empty
 * string wherever a value is null. Leaving the screen by the back key or the toolbar arrow goes
 * through onBackPressed, which then opens the main screen.
 */
package com.telvilor.main.lanmerix.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity
import com.telvilor.main.activities.v2.MainV2Activity
import game.GameProduct
import game.PaymentResult
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.util.formatRupiah as toCurrency
import app.util.formatWithPattern as toFormattedDate
import app.lanmerix.LanmeRixSuccessViewModel

/**
 * Only renders data and handles navigation; the data itself lives in the view model.
 */
class LanmeRixTransactionDetailActivity : BaseActivity() {

    /**
     * The extra keys start with the class name, so they cannot collide with same-named extras from
     * other screens.
     */
    companion object IntentFactory {
        private const val EXTRA_PREFIX = "LanmeRixTransactionDetailActivity"
        private const val EXTRA_PURCHASE_RESPONSE = "$EXTRA_PREFIX.purchaserespon"
        private const val EXTRA_PRODUCT = "$EXTRA_PREFIX.product"

        /**
         * Either argument may be null; a null is stored as a null extra and reaches the view model
         * as null through getSerializableExtra.
         */
        fun newIntent(context: Context, purchaseRespon: PaymentResult?, product: GameProduct?): Intent
        {
            val intent = Intent(context, LanmeRixTransactionDetailActivity::class.java)
            intent.putExtra(EXTRA_PURCHASE_RESPONSE, purchaseRespon)
            intent.putExtra(EXTRA_PRODUCT, product)
            return intent
        }
    }

    // The view model receives the purchase response and the product passed in the intent extras
    private val viewModel: LanmeRixSuccessViewModel by viewModel {
        // Koin passes these values by position, so the purchase response must stay first and the
        // product second to match the view model's parameters; the block runs lazily on first
        // access, which is in onCreate when the intent is already set.
        parametersOf(
            intent.getSerializableExtra(EXTRA_PURCHASE_RESPONSE),
            intent.getSerializableExtra(EXTRA_PRODUCT)
        )
    }

    @Composable
    fun renderContent(vm: LanmeRixSuccessViewModel) {
        // observeAsState without an initial value yields null until the LiveData emits, so every
        // section below must accept null inputs.
        val paymentRespon by vm.paymentResult.observeAsState()
        val product by vm.product.observeAsState()
        // The Scaffold's content lambda does not use its padding parameter; the sections set their
        // own padding.
        Scaffold(
            scaffoldState = rememberScaffoldState(),
            topBar = {
                TopAppBar(
                    title = { Text(text = "Detail Transaksi") },
                    navigationIcon = {
                        IconButton(onClick = { onBackPressed() }) {
                            Icon(Icons.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                    backgroundColor = Color.White
                )
            }
        ) {
            // The three sections are stacked in a fixed order with a thin divider between each
            // pair, and the column scrolls when they do not fit the screen.
            Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                renderTransactionInfo(paymentRespon)
                Divider(
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp).height(1.dp),
                    color = Color(0xFFF2F2F2)
                )
                renderProductDetails(paymentRespon, product)
                Divider(
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp).height(1.dp),
                    color = Color(0xFFF2F2F2)
                )
                renderPaymentMethod(paymentRespon)
            }
        }
    }

    @Composable
    fun renderProductDetails(paymentRespon: PaymentResult?, product: GameProduct?) {
        rememberCoroutineScope()
        rememberScaffoldState()
        Column(modifier = Modifier.fillMaxWidth().padding(24.dp)) {
            Text(
                text = "Nama Produk",
                modifier = Modifier.padding(top = 16.dp),
                fontSize = 13.sp
            )
            Text(
                text = product?.getName() ?: "",
                modifier = Modifier.padding(top = 5.dp),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = "Total Pembayaran",
                modifier = Modifier.padding(top = 16.dp),
                fontSize = 13.sp
            )
            // For EzeePoint the raw amount is printed, followed by three spaces and the points
            // icon instead of a currency format; an amount of 15000 shows as "15000" next to the
            // icon.
            if (paymentRespon?.isEzeePoint == true) {
                Row {
                    Text(
                        text = "${paymentRespon.amount}   ",
                        modifier = Modifier.padding(top = 5.dp),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Image(painter = painterResource(R.drawable.ic_ezeepoints_new), contentDescription = null)
                }
            } else {
                // Any other payment, or an unknown one, formats the amount with formatRupiah, and
                // a null response or amount shows an empty line.
                Text(
                    text = paymentRespon?.amount?.toCurrency() ?: "",
                    modifier = Modifier.padding(top = 5.dp),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }

    @Composable
    fun renderTransactionInfo(paymentRespon: PaymentResult?) {
        Column(modifier = Modifier.padding(24.dp)) {
            Text(text = "No Transaksi", fontSize = 13.sp)
            Text(
                text = paymentRespon?.transactionId?.toString() ?: "",
                modifier = Modifier.padding(top = 5.dp),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = "Tanggal Transaksi",
                modifier = Modifier.padding(top = 16.dp),
                fontSize = 13.sp
            )
            // The pattern gives a two-digit day, abbreviated month, four-digit year, 24-hour time
            // and the time zone name.
            Text(
                text = paymentRespon?.transactionTime?.toFormattedDate("dd MMM yyyy, HH:mm z") ?: "",
                modifier = Modifier.padding(top = 5.dp),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }

    @Composable
    fun renderPaymentMethod(paymentRespon: PaymentResult?)
    {
        Column(modifier = Modifier.padding(24.dp)) {
            Text(text = "Metode Pembayaran", fontSize = 13.sp)
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The braneLia check comes before EzeePoint, so a response with both flags set is
                // shown as braneLia. When neither flag is set, or the response is null, the row
                // stays empty under its label.
                if (paymentRespon?.isBraneLia == true) {
                    Image(painter = painterResource(R.drawable.ic_icon_branelia), contentDescription = null)
                    Text(
                        text = "braneLia",
                        modifier = Modifier.padding(start = 13.dp),
                        color = Color(0xFFDF9C43),
                        fontSize = 14.sp
                    )
                } else if (paymentRespon?.isEzeePoint == true) {
                    Image(painter = painterResource(R.drawable.ic_ezee_point), contentDescription = null)
                    Text(
                        text = "EzeePoint",
                        modifier = Modifier.padding(start = 13.dp),
                        color = Color(0xFF393939),
                        fontSize = 14.sp
                    )
                } else if (paymentRespon?.isBraneLia == true) {
                    Text(
                        text = "Branelia",
                        modifier = Modifier.padding(start = 13.dp),
                        color = Color(0xFF393939),
                        fontSize = 14.sp
                    )
                } else {
                }
            }
        }
    }

    /**
     * The toolbar arrow calls this too, so both ways back run the same steps: super closes this
     * screen, then the main screen is started with the application instance as the context.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(EzeelinkApplication.instance, MainV2Activity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Touching viewModel here is its first access, so the lazy Koin delegate builds it from
        // the intent extras at this point.
        setContent {
            renderContent(viewModel)
        }
    }
}
