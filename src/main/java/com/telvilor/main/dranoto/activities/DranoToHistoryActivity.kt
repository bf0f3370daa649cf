/*
 * Renders the detail screen for one dranoTo history record with Jetpack Compose. Koin builds the
 * view model from three intent extras: the id, a serialized history and a from-payment flag.
 * onCreate sets the Compose content and then asks the view model to load the history. renderScreen
 * observes the view model's LiveData and hands the nullable history to three section composables,
 * which show empty text wherever a value is missing. Callers build the intent that carries these
 * extras through the companion's factory methods.
 */
package com.telvilor.main.dranoto.activities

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
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberImagePainter
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.dranoto.model.DranoToHistory
import com.google.gson.Gson
import loading.LoadingDialog
import logging.logDebug
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.util.formatWithPattern
import app.dranoto.viewmodel.DranoToHistoryViewModel

/**
 * Shows the details of one dranoTo transaction: transaction info, voucher details and payment
 * method. Its data comes from the view model, which is built from the intent extras.
 */
class DranoToHistoryActivity : BaseActivity() {

    // Intent extras are handed to the view model as Koin parameters.
    private val viewModel: DranoToHistoryViewModel by viewModel {
        // Koin passes these parameters by position: id, then the serializable history, then the
        // boolean. A missing extra arrives as null for the first two and as false for the third.
        parametersOf(
            intent.getStringExtra(EXTRA_ID),
            intent.getSerializableExtra(EXTRA_DRANOTO),
            intent.getBooleanExtra(EXTRA_FROM_PAYMENT, false)
        )
    }

    /**
     * Picks one payment row. If both isBraneLia and isEzeePoint are true, only the first branch is
     * shown. A null history, or one with neither flag true, falls to the plain paymentMethod text,
     * or an empty string if that is null too.
     */
    @Composable
    fun renderPaymentMethod(history: DranoToHistory?) {
        Column(modifier = Modifier.padding(all = 24.dp)) {
            Text(text = "Metode Pembayaran", fontSize = 13.sp)
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This when has no subject, so the first branch whose condition is true wins. The
                // == true comparisons are needed because the safe calls make each flag nullable.
                when {
                    history?.isBraneLia == true -> {
                        Image(painter = painterResource(id = R.drawable.ic_icon_branelia), contentDescription = null)
                        Text(
                            text = "SampleCash",
                            modifier = Modifier.padding(start = 13.dp),
                            color = Color(0xFFDF9C43),
                            fontSize = 14.sp
                        )
                    }
                    history?.isEzeePoint == true -> {
                        Image(painter = painterResource(id = R.drawable.ic_ezee_point), contentDescription = null)
                        Text(
                            text = "SamplePoint",
                            modifier = Modifier.padding(start = 13.dp),
                            color = Color(0xFF393939),
                            fontSize = 14.sp
                        )
                    }
                    else -> {
                        Text(
                            text = history?.paymentMethod ?: "",
                            modifier = Modifier.padding(start = 13.dp),
                            color = Color(0xFF393939),
                            fontSize = 14.sp
                        )
                    }
                }
            }
        }
    }

    /**
     * Shows the image and title side by side, then the name and quantity. Both come only from the
     * first element of details, so a null or empty details list shows empty text for them.
     */
    @Composable
    fun renderVoucherDetails(history: DranoToHistory?) {
        Column(modifier = Modifier.fillMaxWidth().padding(all = 24.dp)) {
            Row {
                val imageUrl = history?.imageUrl
                Image(
                    painter = rememberImagePainter(imageUrl),
                    contentDescription = null,
                    modifier = Modifier.size(86.dp)
                )
                Text(
                    text = history?.title ?: "",
                    color = Color(0xFF393939),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Text(text = "Nama", modifier = Modifier.padding(top = 16.dp), fontSize = 13.sp)
            Text(
                text = history?.details?.firstOrNull()?.name ?: "",
                modifier = Modifier.padding(top = 5.dp),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            Text(text = "Jumlah Voucher", modifier = Modifier.padding(top = 16.dp), fontSize = 13.sp)
            // Uses string interpolation, so a quantity of 2 shows as "2", and a missing detail or
            // quantity shows an empty string.
            Text(
                text = "${history?.details?.firstOrNull()?.quantity ?: ""}",
                modifier = Modifier.padding(top = 5.dp),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            Text(text = "Total Pembayaran", modifier = Modifier.padding(top = 16.dp), fontSize = 13.sp)
            Text(
                text = history?.totalPayment ?: "",
                modifier = Modifier.padding(top = 5.dp),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }

    /**
     * Shows the transaction id, the formatted date and a product type label that is always the
     * fixed text "dranoTo", whatever the record holds.
     */
    @Composable
    fun renderTransactionInfo(history: DranoToHistory?) {
        Column(modifier = Modifier.padding(all = 24.dp)) {
            Text(text = "No Transaksi", fontSize = 13.sp)
            Text(
                text = "${history?.transactionId ?: ""}",
                modifier = Modifier.padding(top = 5.dp),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            Text(text = "Tanggal Transaksi", modifier = Modifier.padding(top = 16.dp), fontSize = 13.sp)
            // The date goes through formatWithPattern with the pattern shown. orEmpty turns a null
            // history or a null transactionDate into an empty string.
            Text(
                text = history?.transactionDate
                    ?.formatWithPattern("dd MMM yyyy, HH:mm z")
                    .orEmpty(),
                modifier = Modifier.padding(top = 5.dp),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            Text(text = "Tipe Produk", modifier = Modifier.padding(top = 16.dp), fontSize = 13.sp)
            Text(
                text = "dranoTo",
                modifier = Modifier.padding(top = 5.dp),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }

    /** Screen shell: top bar with back navigation, the three detail sections and the loading dialog. */
    @Composable
    fun renderScreen(vm: DranoToHistoryViewModel) {
        // observeAsState returns null until the LiveData first emits. Until then every section
        // draws with empty values.
        val history by vm.data.observeAsState()
        val loading by vm.isLoading.observeAsState()
        // The back button's choice between going home and going back depends on this
        // initialLoading value, not on the intent extra read directly.
        val fromPayment by vm.initialLoading.observeAsState()
        val scaffoldState = rememberScaffoldState()
        // Runs on every recomposition of renderScreen, so the current history is serialized to
        // JSON and logged each time the screen redraws.
        logDebug(Gson().toJson(history))

        Scaffold(
            scaffoldState = scaffoldState,
            topBar = {
                TopAppBar(
                    title = { Text(text = "Detail Transaksi") },
                    navigationIcon = {
                        IconButton(onClick = {
                            // Opened right after a payment: go to the home screen instead of back.
                            if (fromPayment == true) {
                                // Builds the Intent from the application instance rather than from
                                // this activity. Nothing in this branch closes the current screen.
                                startActivity(Intent(EzeelinkApplication.getInstance(), MainV2Activity::class.java))
                            } else {
                                // The default back path, used when the flag is false or has not
                                // emitted yet.
                                onBackPressed()
                            }
                        }) {
                            Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                    backgroundColor = Color.White
                )
            }
        ) {
            // The sections are stacked in a scrollable column, so a long record can still be read
            // on a short screen.
            Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
                renderTransactionInfo(history)
                Divider(
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp).height(1.dp),
                    color = Color(0xFFF2F2F2)
                )
                renderVoucherDetails(history)
                Divider(
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp).height(1.dp),
                    color = Color(0xFFF2F2F2)
                )
                renderPaymentMethod(history)
            }
        }

        // The dialog is composed only once isLoading has emitted a value. It comes after the
        // Scaffold in composition order, so it draws over the content.
        loading?.let { LoadingDialog(isLoading = it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content is set before loading starts, so the screen is already observing when the
        // view model updates data and isLoading.
        setContent { renderScreen(vm = viewModel) }
        // This call runs on every onCreate, including when the activity is recreated, so the
        // history is requested again each time.
        viewModel.loadHistory()
    }

    /**
     * The extra keys are private, so the factory methods below are the only way other classes can
     * fill them in.
     */
    companion object {
        private const val EXTRA_DRANOTO = "DranoToHistoryActivity.dranoto"
        private const val EXTRA_ID = "DranoToHistoryActivity.dranoto.ID"
        private const val EXTRA_STATUS_ID = "DranoToHistoryActivity.dranoto.STATUS.ID"
        private const val EXTRA_FROM_PAYMENT = "DranoToHistoryActivity.KEY_FROM_PAYMENT"

        /**
         * Sets only the id. The view model then gets a null history and false for the from-payment
         * flag.
         */
        fun createIntent(context: Context, id: String?): Intent {
            return Intent(context, DranoToHistoryActivity::class.java).apply { putExtra(EXTRA_ID, id) }
        }

        /**
         * Writes the id and the status id. The status id is not among the parameters passed to the
         * view model above.
         */
        fun createIntentStatus(context: Context, id: String?, statusId: Int?): Intent {
            return Intent(context, DranoToHistoryActivity::class.java).apply {
                putExtra(EXTRA_ID, id)
                putExtra(EXTRA_STATUS_ID, statusId)
            }
        }

        /**
         * Sets all three extras the view model reads. When fromPayment is true, the back button
         * goes to the home screen instead of the previous one.
         */
        fun createIntent(
            context: Context,
            id: String?,
            dranotoHistory: DranoToHistory?,
            fromPayment: Boolean?,
        ): Intent {
            return Intent(context, DranoToHistoryActivity::class.java).apply {
                putExtra(EXTRA_ID, id)
                putExtra(EXTRA_DRANOTO, dranotoHistory)
                putExtra(EXTRA_FROM_PAYMENT, fromPayment)
            }
        }
    }
}
