/*
 * Shows one payment transaction as a scrollable Compose receipt with three sections: transaction
 * number, date and status; product, token or destination, and price; payment method. The view
 * model is built from intent extras written by the companion getIntent overloads. onCreate sets
 * the content and routes the view model's resendResult, error and loadFailure LiveData into an OK
 * dialog. It then asks the view model to load the transaction. renderTransactionDetail observes
 * the transaction, loading and receiptEnabled LiveData and passes the transaction to each section,
 * and every section shows empty strings while it is still null.
 */
package com.telvilor.main.activities

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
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
import app.lornetra.PpobTransaction
import app.util.formatCurrency
import app.util.formatWithPattern
import app.util.showDialog
import app.viewmodel.TransactionReceiptViewModel
import loading.LoadingDialog
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.model.SuccessMessage
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Transaction Detail Activity
 *
 * Displays transaction details: transaction info and status,
 * product information and payment method.
 */
class TransactionDetailActivity : BaseActivity() {

    // Created with the payment transaction id, the transaction object and the KEY_FROM_PAYMENT flag
    private val viewModel by viewModel<TransactionReceiptViewModel> {
        // The three values go to the view model by position, so their order must match its
        // constructor. The keys must match the ones written in getIntent. When the activity is
        // opened with only a payment id, the view model receives that id, null for the transaction
        // and false for the flag.
        parametersOf(
            intent.getStringExtra("transactiondetailactivity.payment.trans.id"),
            intent.getSerializableExtra("transactiondetailactivity.transaction"),
            intent.getBooleanExtra("transactiondetailactivity.KEY_FROM_PAYMENT", false)
        )
    }

    /**
     * Shows a simple message dialog
     */
    private fun showMessageDialog(message: SuccessMessage?) {
        // A null SuccessMessage passes a null message through to showDialog. This dialog is used
        // for resend results only.
        showDialog(message = message?.message).setTitleAndColor("OK").show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Compose content is set before the observers are registered, and the observers do not
        // depend on that order. Each observer is bound to this activity's lifecycle, so it
        // delivers only while the activity is started and is removed when it is destroyed.
        super.onCreate(savedInstanceState)

        setContent {
            renderTransactionDetail(viewModel)
        }

        // Resend results come from the button in renderPaymentMethod, which calls
        // viewModel.resendReceipt().
        viewModel.resendResult.observe(this) { message ->
            showMessageDialog(message)
        }
        // A failed load or resend shows its message in the same dialog.
        viewModel.error.observe(this) { showDialog(message = it).setTitleAndColor("OK").show() }
        viewModel.loadFailure.observe(this) { showDialog(message = it.message).setTitleAndColor("OK").show() }

        // This call runs on every onCreate. An activity recreated by a configuration change
        // therefore asks the view model to load again.
        viewModel.loadTransaction()
    }

    @Composable
    fun renderPaymentMethod(transaction: PpobTransaction?) {
        // The payment method, payment number and, for PLN products, the resend-token button.
        Column(modifier = Modifier.padding(24.dp)) {
            Text("Metode Pembayaran", fontSize = 13.sp)
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // braneLia is checked first, so if both flags are set the braneLia label wins.
                // Other pay types show only their name, with no icon.
                if (transaction?.isCurrency == true) {
                    Image(painter = painterResource(R.drawable.ic_icon_branelia), contentDescription = null)
                    Text(
                        "braneLia",
                        modifier = Modifier.padding(start = 13.dp),
                        color = Color(0xFFDF9C43),
                        fontSize = 14.sp
                    )
                } else if (transaction?.isPayTypeOne == true) {
                    Image(painter = painterResource(R.drawable.ic_ezee_point), contentDescription = null)
                    Text(
                        "EzeePoint",
                        modifier = Modifier.padding(start = 13.dp),
                        color = Color(0xFF393939),
                        fontSize = 14.sp
                    )
                } else {
                    // A null transaction or a null pay type name gives an empty label.
                    Text(
                        transaction?.getPayTypeName() ?: "",
                        modifier = Modifier.padding(start = 13.dp),
                        color = Color(0xFF393939),
                        fontSize = 14.sp
                    )
                }
            }
            Text("No Pembayaran", modifier = Modifier.padding(top = 16.dp), fontSize = 13.sp)
            // This is the same value that the third getIntent overload stores as the payment id
            // extra.
            Text(
                transaction?.getPaymentTranId() ?: "",
                modifier = Modifier.padding(top = 5.dp),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            // The resend action uses the activity's viewModel directly, not the transaction
            // parameter. Its outcome arrives later through the resendResult observer set up in
            // onCreate.
            if (transaction?.isPlnProduct == true) {
                Button(
                    onClick = { viewModel.resendReceipt() },
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    colors = ButtonDefaults.buttonColors(backgroundColor = Color.Red)
                ) {
                    Text("Kirim Ulang Token", color = Color.White)
                }
            }
        }
    }

    @Composable
    fun renderProductSection(transaction: PpobTransaction?) {
        val coroutineScope = rememberCoroutineScope()
        val scaffoldState = rememberScaffoldState()

        // Shows the product name, then either the PLN token with a copy button or the provider and
        // destination number, then the price.
        Column(modifier = Modifier.fillMaxWidth().padding(24.dp)) {
            Text("Nama Produk", modifier = Modifier.padding(top = 16.dp), fontSize = 13.sp)
            Text(
                transaction?.getProductName() ?: "",
                modifier = Modifier.padding(top = 5.dp),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )

            // Inside this branch the compiler smart-casts transaction to non-null, which is why
            // plnToken is read without a safe call.
            if (transaction?.isPlnProduct == true) {
                Text("No Token", modifier = Modifier.padding(top = 16.dp), fontSize = 13.sp)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        transaction.plnToken ?: "",
                        modifier = Modifier.padding(top = 5.dp),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // The click reads the token from viewModel.transaction at click time, not from
                    // the parameter captured at composition. It uses the application context for
                    // the clipboard service. If the service lookup yields null, no clip is set,
                    // but the Disalin toast still shows.
                    Button(
                        onClick = {
                            val clipboard = EzeelinkApplication.getInstance()
                                .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                            val clip = ClipData.newPlainText("Token", viewModel.transaction.value?.plnToken)
                            clipboard?.setPrimaryClip(clip)
                            Toast.makeText(this@TransactionDetailActivity, "Disalin", Toast.LENGTH_SHORT).show()
                        },
                        modifier = Modifier.border(1.dp, Color(0xFF6BBD46), RoundedCornerShape(5.dp)),
                        colors = ButtonDefaults.buttonColors(backgroundColor = Color.White)
                    ) {
                        Text("Salin", color = Color(0xFF6BBD46))
                    }
                }
            } else {
                // Non-PLN products show the provider and the destination number instead of a
                // token.
                Text("Provider", modifier = Modifier.padding(top = 16.dp), fontSize = 13.sp)
                Text(
                    transaction?.getProviderName() ?: "",
                    modifier = Modifier.padding(top = 5.dp),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                Text("No Tujuan", modifier = Modifier.padding(top = 16.dp), fontSize = 13.sp)
                Text(
                    transaction?.getMobileNumber() ?: "",
                    modifier = Modifier.padding(top = 5.dp),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            Text("Harga", modifier = Modifier.padding(top = 16.dp), fontSize = 13.sp)
            // Pay type one prices are points, shown as the raw number with a points icon. The
            // trailing spaces separate the number from the icon. Every other pay type goes through
            // currency formatting.
            if (transaction?.isPayTypeOne == true) {
                Row {
                    Text(
                        "${transaction.paymentValue}   ",
                        modifier = Modifier.padding(top = 5.dp),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Image(painter = painterResource(R.drawable.ic_ezeepoints_new), contentDescription = null)
                }
            } else {
                // The value is widened to Double before formatCurrency. A null transaction or a
                // null paymentValue shows an empty string.
                Text(
                    transaction?.paymentValue?.toDouble()?.formatCurrency() ?: "",
                    modifier = Modifier.padding(top = 5.dp),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }

    @Composable
    fun renderTransactionInfo(transaction: PpobTransaction?) {
        // Shows the transaction number, creation date and a status label colored by status.
        Column(modifier = Modifier.padding(24.dp)) {
            Text("No Transaksi", fontSize = 13.sp)
            Text(
                transaction?.getTransactionId()?.toString() ?: "",
                modifier = Modifier.padding(top = 5.dp),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            Text("Tanggal Transaksi", modifier = Modifier.padding(top = 16.dp), fontSize = 13.sp)
            // The pattern uses the usual date-pattern letters: day, short month name, four-digit
            // year, 24-hour time and time zone. A null date shows nothing.
            Text(
                transaction?.getCreatedDateMillis()?.formatWithPattern("dd MMM yyyy, HH:mm z") ?: "",
                modifier = Modifier.padding(top = 5.dp),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            Text("Status Transaksi", modifier = Modifier.padding(top = 16.dp), fontSize = 13.sp)
            val status = transaction?.getStatusName() ?: ""
            // The branches are checked in order, so the first match wins. A transaction flagged
            // both success and pending is green. A void one is red. Anything that is not pending,
            // including a null transaction, is black. Only a pending, non-success, non-void
            // transaction is blue.
            val statusColor = when {
                transaction?.isStatusSuccess == true -> Color(0xFF579D38)
                transaction?.isStatusVoid == true -> Color.Red
                transaction?.isStatusPending != true -> Color.Black
                else -> Color(0xFF3854A4)
            }
            Text(
                status,
                modifier = Modifier.padding(top = 5.dp),
                color = statusColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }

    @Composable
    fun renderTransactionDetail(vm: TransactionReceiptViewModel) {
        // observeAsState starts as null until the LiveData emits. On the first frame each section
        // therefore receives null and renders empty fields.
        val transaction by vm.transaction.observeAsState()
        val isLoading by vm.loading.observeAsState()
        // fromPayment holds receiptEnabled. When it is null or false, back behaves as a normal
        // back press.
        val fromPayment by vm.receiptEnabled.observeAsState()

        Scaffold(
            scaffoldState = rememberScaffoldState(),
            topBar = {
                TopAppBar(
                    title = { Text("Detail Transaksi") },
                    navigationIcon = {
                        IconButton(onClick = {
                            if (fromPayment == true) {
                                // When true, back launches MainV2Activity instead of popping this
                                // screen. This activity is not finished here.
                                startActivity(Intent(EzeelinkApplication.getInstance(), MainV2Activity::class.java))
                            } else {
                                onBackPressed()
                            }
                        }) {
                            Icon(Icons.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                    backgroundColor = Color.White
                )
            }
        ) {
            // The whole body scrolls, so long content stays reachable on small screens.
            Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                renderTransactionInfo(transaction)
                Divider(
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp).height(1.dp),
                    color = Color(0xFFF2F2F2)
                )
                renderProductSection(transaction)
                Divider(
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp).height(1.dp),
                    color = Color(0xFFF2F2F2)
                )
                renderPaymentMethod(transaction)
            }
        }

        // The loading dialog is composed only after loading has emitted a value, and then it gets
        // that value. It is declared after the Scaffold so it sits on top of the receipt.
        isLoading?.let { loading ->
            LoadingDialog(isLoading = loading)
        }
    }

    companion object {
        /**
         * Opens the screen from a payment id alone. The view model gets no transaction object and
         * a false flag.
         */
        fun getIntent(
            context: Context,
            paymentTransId: String?
        ): Intent {
            return Intent(context, TransactionDetailActivity::class.java).apply {
                putExtra("transactiondetailactivity.payment.trans.id", paymentTransId)
            }
        }

        /**
         * Writes the payment id and the statusRetry value. The status key is different from the
         * keys read when the view model is created.
         */
        fun getIntent(
            context: Context,
            paymentTransId: String?,
            statusRetry: Int?
        ): Intent {
            return Intent(context, TransactionDetailActivity::class.java).apply {
                putExtra("transactiondetailactivity.payment.trans.id", paymentTransId)
                putExtra("transactiondetailactivity.transactiton.history.status.id", statusRetry)
            }
        }

        /**
         * Passes the whole transaction plus its payment id. The payment id is taken from
         * transaction.getPaymentTranId(), so both extras describe the same transaction. A null
         * fromPayment is read back through getBooleanExtra as false.
         */
        fun getIntent(
            context: Context,
            transaction: PpobTransaction,
            fromPayment: Boolean?
        ): Intent {
            return Intent(context, TransactionDetailActivity::class.java).apply {
                putExtra("transactiondetailactivity.transaction", transaction)
                putExtra("transactiondetailactivity.payment.trans.id", transaction.getPaymentTranId())
                putExtra("transactiondetailactivity.KEY_FROM_PAYMENT", fromPayment)
            }
        }
    }
}
