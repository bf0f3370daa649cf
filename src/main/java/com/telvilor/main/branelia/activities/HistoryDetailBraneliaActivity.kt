/*
 * Renders the detail screen for one wallet history entry in Compose and sends follow-up taps on to
 * other screens. The activity builds its view model lazily from two intent extras, sets Screen as
 * content in onCreate and then asks the view model to load. Screen observes two LiveData values: a
 * loading flag that swaps the whole body for a spinner, and the history entry that feeds
 * ContentLayout. ContentLayout stacks TransactionHeader and TransactionDetailSection into two
 * clipped card halves split by a dashed line, and both read isTopUp and isPayment on the same
 * entry to pick labels and signs. The companion object builds the launching intents, and each one
 * carries only one of the two extras.
 */
package com.telvilor.main.branelia.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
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
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberImagePainter
import com.google.android.material.snackbar.Snackbar
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity
import com.telvilor.main.activities.TransactionDetailActivity
import com.telvilor.main.dranoto.activities.DranoToHistoryActivity
import com.telvilor.main.ezeepasar.history.view.activity.HistoryOrderDetailActivity
import com.telvilor.main.lanmerix.activities.LanmeRixHistoryActivity
import kotlin.LazyThreadSafetyMode
import model.EzeetunaiHistory
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import shape.TicketShape
import util.FormatUtils
import viewmodel.HistoryDetailBraneliaViewModel

/**
 * Shows one Branelia history entry as a ticket-shaped receipt. The isTopUp and isPayment flags on
 * the entry decide the titles, the signs and which rows appear.
 */
class HistoryDetailBraneliaActivity : BaseActivity() {

    /**
     * Koin builds the view model from two intent extras: the serialized history entry and an int
     * code id that falls back to 0 when absent. The lazy delegate defers the intent read until
     * first access, which happens in onCreate once the intent exists. An intent from
     * createHistoryIntent reaches the view model with code id 0, and one from createDetailIntent
     * gives a null entry. The keys must match the ones the Navigator methods write, character for
     * character.
     */
    private val viewModel: HistoryDetailBraneliaViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getViewModel<HistoryDetailBraneliaViewModel> {
            parametersOf(
                intent.getSerializableExtra("DetailTopupBraneliaActivity.KEY_HISTORY"),
                intent.getIntExtra("DetailTopupBraneliaActivity.KEY_CODE_ID", 0)
            )
        }
    }

    /**
     * Root composable. It observes the view model's history entry and loading flag, so each
     * LiveData emission recomposes the title, the spinner and the receipt body from the latest
     * values.
     */
    @Composable
    fun Screen(vm: HistoryDetailBraneliaViewModel) {
        // Null until the view model posts an entry. Every child composable takes the nullable
        // value and falls back to empty text or hides rows, so the first frames render without a
        // crash.
        val historyTransaction by vm.historyDetail.observeAsState()
        val scaffoldState = rememberScaffoldState()
        // Despite its name, this holds the loading flag from loadingDetail, and only this flag
        // chooses between the spinner and the receipt.
        val lastScannedData by vm.loadingDetail.observeAsState()

        // The top bar title reads only isTopUp. Any entry where it is not true, including a null
        // entry, gets the payment title, even while loading.
        Scaffold(
            scaffoldState = scaffoldState,
            topBar = {
                TopAppBar(
                    title = {
                        if (historyTransaction?.isTopUp == true) {
                            Text(
                                "Rincian Top Up Saldo",
                                color = Color(0xFF393939),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold
                            )
                        } else {
                            Text(
                                "Rincian Pembayaran",
                                color = Color(0xFF393939),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    },
                    navigationIcon = {
                        IconButton(onClick = { onBackPressed() }) {
                            Icon(
                                imageVector = Icons.Default
                                    .ArrowBack, contentDescription = "Back"
                            )
                        }
                    },
                    backgroundColor = Color.White
                )
            }
        ) {
            // Only an explicit true shows the spinner. A null flag (nothing posted yet) or false
            // falls through to the receipt, which then renders with whatever entry is present,
            // possibly none.
            if (lastScannedData == true) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Fills the screen and centres one progress indicator; the receipt content is
                    // not composed at all in this branch.
                    CircularProgressIndicator(color = Color(0xFFE5AE66))
                }
            } else {
                // The receipt can be taller than the screen, so the whole column scrolls; the help
                // text below is part of the same scroll.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                ) {
                    // The Box stacks its children, so the card drawn by ContentLayout overlays the
                    // background image rather than following it.
                    Box(modifier = Modifier.fillMaxWidth()) {
                        // FillWidth scales the drawable to the screen width and lets its height
                        // follow the aspect ratio, so the image height varies by device.
                        Image(
                            painter = painterResource(R.drawable.bg_home_branelia_new),
                            contentDescription = null,
                            modifier = Modifier.fillMaxWidth(),
                            contentScale = ContentScale.FillWidth
                        )
                        ContentLayout(historyTransaction = historyTransaction)
                    }
                    // Only the second span is coloured, but the clickable modifier below covers
                    // the whole Text, so tapping either part triggers the handler.
                    val helpText = buildAnnotatedString {
                        append("Butuh Bantuan? ")
                        withStyle(style = SpanStyle(color = Color(0xFF077E86))) {
                            append("Hubungi Kami")
                        }
                    }
                    Text(
                        helpText,
                        modifier = Modifier
                            .padding(bottom = 32.dp)
                            .fillMaxWidth()
                            .clickable {
                                // getPackageInfo throws when the named package is not installed.
                                // The catch then shows the install prompt instead of firing a view
                                // intent that may have no handler. The same catch also swallows
                                // any failure from startActivity.
                                try {
                                    packageManager.getPackageInfo("com.whatsapp", 0)
                                    val intent = Intent(Intent.ACTION_VIEW)
                                    // Opens a chat deep link for the fixed support number through
                                    // ACTION_VIEW. The system picks which app handles the link.
                                    intent.data = Uri.parse("http://api.whatsapp.com/send?phone=+6200000000000")
                                    startActivity(intent)
                                } catch (e: Exception) {
                                    // The Snackbar needs a classic View parent, so it anchors on
                                    // the activity's content root that setContent installed, not
                                    // on the Compose scaffold's snackbar host.
                                    Snackbar.make(
                                        findViewById(android.R.id.content),
                                        "Fitur ini membutuhkan WhatsApp, Silahkan install terlebih dahulu",
                                        Snackbar.LENGTH_LONG
                                    ).show()
                                }
                            },
                        color = Color(0xFF848484),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }

    /**
     * Builds the ticket-style receipt: an upper clipped card with the header, a dashed separator,
     * then a lower clipped card with the breakdown. The two cards pass TicketShape the same four
     * magnitudes with their signs swapped (positive, positive, negative, negative above; the
     * reverse below), so the halves are shaped as mirror images of each other.
     */
    @Composable
    fun ContentLayout(historyTransaction: EzeetunaiHistory?) {
        Column(
            modifier = Modifier.padding(16.dp),
        ) {
            // Upper part of the ticket-shaped card
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .graphicsLayer {
                        // The shadow follows the layer's shape, so it traces the ticket outline
                        // rather than a plain rectangle.
                        shadowElevation = 8.dp.toPx()
                        shape = TicketShape(
                            24.dp.toPx(),
                            24.dp.toPx(),
                            -24.dp.toPx(),
                            -24.dp.toPx()
                        )
                        // Without clip the white background and children would paint outside the
                        // ticket outline; clip makes the shape visible.
                        clip = true
                    }
                    .background(Color.White)
            ) {
                TransactionHeader(historyTransaction = historyTransaction)
                // Adds 15dp of white below the header so the amount text does not sit on the
                // dashed edge.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(15.dp)
                )
            }
            // Dashes are 10px drawn then 10px skipped, starting at phase 0, so a 300px-wide line
            // gets 15 dashes.
            val pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
            // The horizontal padding of 24dp on each side shortens the drawing area, so size.width
            // in drawLine is the padded width and the dashes stop short of the card edges.
            Canvas(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .padding(start = 24.dp, end = 24.dp)
            ) {
                drawLine(
                    color = Color.LightGray,
                    start = Offset(0f, 0f),
                    end = Offset(size.width, 0f),
                    pathEffect = pathEffect
                )
            }
            // Lower part of the ticket-shaped card
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .graphicsLayer {
                        shadowElevation = 8.dp.toPx()
                        shape = TicketShape(
                            -24.dp.toPx(),
                            -24.dp.toPx(),
                            24.dp.toPx(),
                            24.dp.toPx()
                        )
                        clip = true
                    }
                    .background(Color.White)
            ) {
                // The lower half holds every row that depends on the transaction type; the header
                // above only shows image, title, date and signed total.
                TransactionDetailSection(historyTransaction = historyTransaction)
            }
        }
    }

    /**
     * Header of the receipt: remote image, title, formatted date, then the total with a sign.
     * isPayment is checked before isTopUp, so an entry with both flags true shows a minus sign,
     * while the top bar would still show the top-up title. With neither flag true, no amount is
     * shown at all.
     */
    @Composable
    fun TransactionHeader(historyTransaction: EzeetunaiHistory?) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Coil loads the image from imageUrl; a null entry or null url leaves the 100dp slot
            // blank but still reserves its space.
            Image(
                painter = rememberImagePainter(historyTransaction?.imageUrl),
                contentDescription = null,
                modifier = Modifier.size(100.dp)
            )
            // An empty string keeps the Text in the layout, so spacing stays the same whether or
            // not a title exists.
            Text(
                text = historyTransaction?.title ?: "",
                modifier = Modifier.padding(
                    start = 10.dp,
                    top = 20.dp,
                    end = 10.dp
                ),
                fontWeight = FontWeight.Bold,
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
            // The date is formatted only when present, as day, short month, year, 24-hour time and
            // zone, and otherwise falls back to empty text.
            Text(
                text = historyTransaction?.date?.let { FormatUtils.formatDate(it, "dd MMM yyyy, HH:mm z") }
                    ?: "",
                modifier = Modifier.padding(top = 8.dp),
                fontSize = 12.sp
            )

            // The smart cast after the == true check lets historyTransaction be used as non-null
            // inside each branch.
            if (historyTransaction?.isPayment == true) {
                Text(
                    text = "-" + FormatUtils.formatCurrency(historyTransaction.totalAmount),
                    modifier = Modifier.padding(top = 20.dp),
                    fontWeight = FontWeight.Bold,
                    fontSize = 24.sp
                )
            } else if (historyTransaction?.isTopUp == true) {
                Text(
                    text = "+" + FormatUtils.formatCurrency(historyTransaction.totalAmount),
                    modifier = Modifier.padding(top = 20.dp),
                    fontWeight = FontWeight.Bold,
                    fontSize = 24.sp
                )
            }
        }
    }

    /**
     * Breakdown card: transaction number and method rows for any entry, a description only for
     * payments, then nominal, fee and total rows whose sign and label follow the same flags. The
     * link to the deeper detail screen is offered only for payments.
     */
    @Composable
    fun TransactionDetailSection(historyTransaction: EzeetunaiHistory?) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(25.dp)
            ) {
                Text(
                    text = "Rincian Transaksi",
                    modifier = Modifier.padding(bottom = 23.dp),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                // The description line appears only for payments; top-ups go straight from the
                // heading to the number row.
                if (historyTransaction?.isPayment == true) {
                    Text(
                        historyTransaction.description ?: "",
                        modifier = Modifier.padding(bottom = 16.dp),
                        fontWeight = FontWeight.Bold,
                        fontSize = 14.sp
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = "No Transaksi",
                        fontSize = 14.sp,
                    )
                    // A null entry and a null transactionNumber both end as empty text, so the row
                    // label still shows with a blank value.
                    Text(
                        if (historyTransaction != null) {
                            historyTransaction.transactionNumber ?: ""
                        } else {
                            ""
                        },
                        fontWeight = FontWeight.Bold,
                        fontSize = 13.sp
                    )
                }
                Row(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = "Metode Transaksi",
                        fontSize = 14.sp,
                    )
                    Text(
                        if (historyTransaction != null) {
                            historyTransaction.transactionMethod ?: ""
                        } else {
                            ""
                        },
                        fontWeight = FontWeight.Bold,
                        fontSize = 13.sp
                    )
                }
                // Payment / top-up breakdown
                Card(
                    modifier = Modifier
                        .padding(top = 24.dp)
                        .fillMaxWidth(),
                    backgroundColor = Color(0xFFF8F8F8)
                ) {
                    // Inside the grey card, the heading, the nominal row, the fee row, a dashed
                    // rule and the total row follow in that order.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp)
                    ) {
                        // Unlike the header, this heading checks isTopUp first. An entry with both
                        // flags true is titled as a top-up here but gets minus signs on its
                        // amounts below.
                        if (historyTransaction?.isTopUp == true) {
                            Text(
                                "Detail Topup",
                                fontWeight = FontWeight.Bold,
                                fontSize = 14.sp
                            )
                        } else if (historyTransaction?.isPayment == true) {
                            Text(
                                "Detail Pembayaran",
                                fontWeight = FontWeight.Bold,
                                fontSize = 14.sp
                            )
                        }
                        Row(
                            modifier = Modifier
                                .padding(top = 16.dp)
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top
                        ) {
                            // With neither flag true the Row stays empty, so only the fee and
                            // total rows carry values.
                            if (historyTransaction?.isTopUp == true) {
                                Text(
                                    "Nominal Top up",
                                    fontSize = 13.sp
                                )
                                // Top-up nominals carry no sign. The elvis fallback applies to the
                                // return value of formatCurrency, not to a null nominal.
                                Text(
                                    FormatUtils.formatCurrency(historyTransaction.nominal) ?: "",
                                    fontWeight = FontWeight.Bold,
                                    fontSize = 14.sp
                                )
                            } else if (historyTransaction?.isPayment == true) {
                                Text(
                                    "Nominal Pembayaran",
                                    fontSize = 13.sp
                                )
                                Text(
                                    "-" + FormatUtils.formatCurrency(historyTransaction.nominal),
                                    fontWeight = FontWeight.Bold,
                                    fontSize = 14.sp
                                )
                            }
                        }
                        Row(
                            modifier = Modifier
                                .padding(top = 13.dp)
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top
                        ) {
                            Text(
                                "Biaya Transaksi",
                                fontSize = 13.sp
                            )
                            // Payments prefix the fee with a minus; every other case formats the
                            // fee only when it is non-null and otherwise shows empty text.
                            if (historyTransaction?.isPayment == true) {
                                Text(
                                    "-" + FormatUtils.formatCurrency(historyTransaction.fee),
                                    fontWeight = FontWeight.Bold,
                                    fontSize = 14.sp
                                )
                            } else {
                                Text(
                                    historyTransaction?.fee?.let { FormatUtils.formatCurrency(it) } ?: "",
                                    fontWeight = FontWeight.Bold,
                                    fontSize = 14.sp
                                )
                            }
                        }
                        // Same 10px-on, 10px-off dash as the card separator, here drawn across the
                        // full inner width of the grey card.
                        val pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
                        Canvas(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(1.dp)
                                .padding(top = 16.dp)
                        ) {
                            drawLine(
                                color = Color.LightGray,
                                start = Offset(0f, 0f),
                                end = Offset(size.width, 0f),
                                pathEffect = pathEffect
                            )
                        }
                        // Together with the Row's own 16dp top padding, this puts 32dp between the
                        // rule and the total.
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(16.dp)
                        )
                        Row(
                            modifier = Modifier
                                .padding(top = 16.dp)
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top
                        ) {
                            Text(
                                "Total",
                                fontWeight = FontWeight.Bold,
                                fontSize = 14.sp
                            )
                            // The total follows the fee's rule: minus sign for payments, unsigned
                            // and null-guarded otherwise. A top-up total of, say, 50000 is
                            // therefore shown without a plus here, while the header shows it with
                            // one.
                            if (historyTransaction?.isPayment == true) {
                                Text(
                                    "-" + FormatUtils.formatCurrency(historyTransaction.totalAmount),
                                    fontWeight = FontWeight.Bold,
                                    fontSize = 14.sp
                                )
                            } else {
                                Text(
                                    historyTransaction?.totalAmount?.let { FormatUtils.formatCurrency(it) } ?: "",
                                    fontWeight = FontWeight.Bold,
                                    fontSize = 14.sp
                                )
                            }
                        }
                    }
                }

                // The link exists only for payments, so inside the click lambda historyTransaction
                // is already smart-cast to non-null.
                if (historyTransaction?.isPayment == true) {
                    Text(
                        text = "Lihat Detail Transaksi",
                        modifier = Modifier
                            .padding(top = 16.dp)
                            .clickable {
                                // Transaction type code selects the matching detail screen
                                if (historyTransaction.type?.toInt() == 2) {
                                    // Type 2 passes the id to the target screen as a String.
                                    startActivity(
                                        DranoToHistoryActivity.createIntent(
                                            this@HistoryDetailBraneliaActivity,
                                            historyTransaction.id.toString()
                                        )
                                    )
                                } else if (historyTransaction.type?.toInt() == 7) {
                                    // Type 7 passes the id unconverted and builds the intent with
                                    // the application context rather than this activity.
                                    startActivity(
                                        HistoryOrderDetailActivity.createIntent(
                                            EzeelinkApplication.getAppContext(), historyTransaction.id
                                        )
                                    )
                                } else if (historyTransaction.type?.toInt() == 6) {
                                    // Type 6 also passes the id as a String, like type 2.
                                    startActivity(
                                        LanmeRixHistoryActivity.createIntent(
                                            this@HistoryDetailBraneliaActivity,
                                            historyTransaction.id.toString()
                                        )
                                    )
                                } else {
                                    // Any other code, including a null type, opens the generic
                                    // transaction detail screen with the id as a String.
                                    startActivity(
                                        TransactionDetailActivity.getIntent(
                                            this@HistoryDetailBraneliaActivity,
                                            historyTransaction.id.toString()
                                        )
                                    )
                                }
                            },
                        fontWeight = FontWeight.Bold,
                        fontSize = 13.sp,
                        textDecoration = TextDecoration.Underline
                    )
                }
            }
        }
    }

    /**
     * Content is set before loading starts, so the first frames show whatever the LiveData holds
     * at that moment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            Screen(viewModel)
        }

        // Loading is triggered once per onCreate, so the view model is asked to load again after
        // each activity recreation.
        viewModel.loadHistoryDetail()
    }

    /**
     * Each factory writes just one of the two extras, so the view model receives either an entry
     * with code id 0, or a code id with a null entry.
     */
    companion object Navigator {
        /**
         * Puts the entry as a Serializable extra. A null transaction is allowed and reaches the
         * view model as a null entry.
         */
        fun createHistoryIntent(context: Context, transaction: EzeetunaiHistory?): Intent {
            val intent = Intent(context, HistoryDetailBraneliaActivity::class.java)
            intent.putExtra("DetailTopupBraneliaActivity.KEY_HISTORY", transaction)
            return intent
        }

        /**
         * Carries only the int code id. The screen then has no entry to render until the view
         * model posts one from its load.
         */
        fun createDetailIntent(context: Context, codeId: Int): Intent {
            val intent = Intent(context, HistoryDetailBraneliaActivity::class.java)
            intent.putExtra("DetailTopupBraneliaActivity.KEY_CODE_ID", codeId)
            return intent
        }
    }
}
