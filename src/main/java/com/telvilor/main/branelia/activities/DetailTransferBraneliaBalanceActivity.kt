/*
 * Shows the detail of one balance transfer as a Compose screen inside an activity. The view model
 * is built from intent extras (a serialized transfer, a from-transfer flag and a code id).
 * onCreate sets the Compose content, then asks the view model to load. Content observes three
 * LiveData values and shows either a spinner or a ticket-style card over a background image.
 * Content also sets the shared mode field from the message info, and TransferInfo reads it to
 * choose the outgoing or incoming layout. One boolean, read through showLoadingProgress, decides
 * whether details start collapsed, which footer appears and where the back action goes.
 */
package com.telvilor.main.branelia.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberImagePainter
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity
import com.telvilor.main.activities.settings.AboutV2Activity
import com.google.android.material.snackbar.Snackbar
import app.ui.button.gradientButton
import app.model.TransferTransaction
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import utils.FormatUtils
import branelia.viewmodel.DetailTransferBalanceViewModel
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.model.TransactionHistory
import shape.Shadow
import app.util.formatRupiah

/**
 * Both the composables and the back handling live on the activity so they can reach viewModel,
 * mode, startActivity and packageManager directly.
 */
class DetailTransferBraneliaBalanceActivity : BaseActivity() {

    /**
     * The three parameters are passed in this order: the serializable transfer extra (null when
     * absent), the from-transfer flag (false when absent) and the code id (0 when absent). Each
     * factory below sets only some of these extras, so the view model must accept the defaults for
     * the others.
     */
    private val viewModel: DetailTransferBalanceViewModel by viewModel { parametersOf(
        intent.getSerializableExtra(KEY_DETAIL_TRANSFER),
        intent.getBooleanExtra(KEY_FROM_TRANSFER, false),
        intent.getIntExtra(KEY_CODE_ID, 0)
    ) }

    // "1" = outgoing transfer, "2" = incoming transfer
    var mode: String = ""

    companion object {
        /**
         * The extra keys are prefixed with the activity name so they cannot clash with extras
         * meant for another screen.
         */
        private const val KEY_DETAIL_TRANSFER = "DetailTransferBraneliaBalanceActivity.KEY_DETAIL_TRANSFER"
        private const val KEY_CODE_ID = "DetailTransferBraneliaBalanceActivity.KEY_CODE_ID"
        private const val KEY_FROM_TRANSFER = "DetailTransferBraneliaBalanceActivity.KEY_FROM_TRANSFER"

        /**
         * Opens the screen from an id alone. No transfer object is sent, so any detail shown must
         * come from loadDetail.
         */
        fun createIntent(context: Context, codeId: Int): Intent {
            return Intent(context, DetailTransferBraneliaBalanceActivity::class.java).apply {
                putExtra(KEY_CODE_ID, codeId)
            }
        }


        /**
         * Opens the screen with a transfer already in hand. The from-transfer flag is left unset,
         * so the view model receives false.
         */
        fun createDetailIntent(context: Context, detailTransfer: TransferTransaction): Intent {
            return Intent(context, DetailTransferBraneliaBalanceActivity::class.java).apply {
                putExtra(KEY_DETAIL_TRANSFER, detailTransfer)
            }
        }
        /**
         * Sets both the transfer and the flag. Passing true makes the screen behave as the end of
         * a transfer flow: details start collapsed, the footer shows a button to go home, and back
         * goes home when the view model exposes that flag as true.
         */
        fun createTransferIntent(context: Context, detailTransfer: TransferTransaction, isFromTransfer: Boolean): Intent {
            return Intent(context, DetailTransferBraneliaBalanceActivity::class.java).apply {
                putExtra(KEY_DETAIL_TRANSFER, detailTransfer)
                putExtra(KEY_FROM_TRANSFER, isFromTransfer)
            }
        }
    }

    /**
     * Shows the transfer info with an optional toggle. When status is false, TransferInfo is
     * always shown and there is no toggle. When status is true, the info is hidden until the user
     * taps the toggle row.
     */
    @Composable
    fun ExpandableDetail(detailTransfer: TransferTransaction, status: Boolean) {
        // Held with remember, so the expanded state lasts across recompositions but starts
        // collapsed each time this composable enters the composition.
        var isExpanded by remember { mutableStateOf(false) }
        // Animates the arrow angle toward 180 when expanded and back to 0 when collapsed, so the
        // same drawable points both ways.
        val rotationState by animateFloatAsState(targetValue = if (isExpanded) 180f else 0f)
        // animateContentSize grows or shrinks the column over 300 ms at a linear rate when
        // TransferInfo is added or removed, instead of jumping in height.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .animateContentSize(
                    animationSpec = tween(durationMillis = 300, easing = LinearEasing)
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // With status the details stay collapsed until the user expands them
            if (isExpanded || !status) TransferInfo(detailTransfer)
            // The toggle row only exists in the collapsible case, so status false gives no way to
            // hide the info.
            if (status) {
                Row(
                    modifier = Modifier
                        .padding(vertical = 32.dp)
                        .clickable { isExpanded = !isExpanded },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The label swaps between the show and hide wording on each tap, following
                    // isExpanded.
                    Text(
                        text = if (!isExpanded) "Lihat Detail Transfer" else "Sembunyikan Detail",
                        color = Color(0xFF077E86),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Image(
                        painter = painterResource(R.drawable.ic_arrow_expand_green),
                        modifier = Modifier
                            .padding(start = 16.dp)
                            .rotate(rotationState),
                        contentDescription = null
                    )
                }
            }
        }
    }

    /**
     * Builds a ticket shape from two white cards. The top card has rounded top corners and holds
     * the header. The bottom card has rounded bottom corners and holds the expandable info. A
     * dashed rule sits between them.
     */
    @Composable
    fun DetailLayout(detailTransfer: TransferTransaction, status: Boolean){
        Column(
            modifier = Modifier.padding(16.dp)
        ){
            // graphicsLayer comes before background so the white fill is clipped to the rounded
            // shape. In the other order, the square background would be drawn outside the clip.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .graphicsLayer {
                        shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
                        clip = true
                    }
                    .background(Color.White)
            ){
                // The 15 dp spacer keeps space under the amount, so the dashed rule does not touch
                // the header text.
                TransferHeader(detailTransfer)
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(15.dp)
                )
            }
            // With 10 px dash and 10 px gap starting at phase 0, a 300 px line draws 15 dashes.
            val pathEffect = PathEffect.dashPathEffect(
                intervals = floatArrayOf(10f, 10f), // length of dash and space
                phase = 0f
            )
            // The canvas is 1 dp tall, and its horizontal padding of 24 dp on each side shortens
            // the drawn line so it stops short of the card edges.
            Canvas(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .padding(start = 24.dp, end = 24.dp)
            ) {
                // strokeWidth takes the canvas height, so the dashes are exactly 1 dp thick at any
                // screen density.
                drawLine(
                    color = Color.Gray,
                    start = Offset(0f, 0f),
                    end = Offset(size.width, 0f),
                    strokeWidth = size.height,
                    pathEffect = pathEffect
                )
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .graphicsLayer {
                        shape = RoundedCornerShape(bottomStart = 12.dp, bottomEnd = 12.dp)
                        clip = true
                    }
                    .background(Color.White)
            ){
                // status is passed through unchanged. FooterSection fills it from the
                // from-transfer flag.
                ExpandableDetail(detailTransfer, status)
            }
        }
    }

    /**
     * The LiveData names do not match their local names here. showLoadingProgress is read as the
     * from-transfer flag and showProgress as the loading flag. Each stays null until the LiveData
     * first emits.
     */
    @Composable
    fun Content(vm: DetailTransferBalanceViewModel) {
        val detailTransfer by vm.detailData.observeAsState()
        val isFromTransfer by vm.showLoadingProgress.observeAsState()
        val isLoading by vm.showProgress.observeAsState()

        // The delegated value is copied to a local val so the smart cast to non-null applies in
        // the checks below.
        val transfer = detailTransfer
        if (transfer != null) {
            // A non-empty receiver name picks "1", the outgoing layout, and takes priority over
            // the sender name. Otherwise a non-empty sender name picks "2". If both are empty or
            // null, mode keeps its previous value, which starts as "". With "", TransferInfo
            // matches no branch and shows only its padded empty column.
            if (!transfer.messageInfo?.receiveName.isNullOrEmpty()) {
                mode = "1"
            }else if (!transfer.messageInfo?.senderName.isNullOrEmpty()){
                mode = "2"
            }
        }

        // mode is a plain field, not Compose state, so assigning it does not by itself cause
        // recomposition. It is set above, in the same composition pass before the Scaffold content
        // runs, so TransferInfo reads the new value.
        Scaffold(
            scaffoldState = rememberScaffoldState(),
            topBar = {
                TopAppBar(
                    title = { Text(text = "Detail Transfer") },
                    navigationIcon = {
                        IconButton(onClick = { onBackPressed() }) {
                            Icon(
                                imageVector = Icons.Filled.ArrowBack,
                                contentDescription = null
                            )
                        }
                    },
                    backgroundColor = Color.White
                )
            },
            content = { _ ->
                detailTransfer?.let {
                    // Null flags are treated as false by comparing with true. Nothing is drawn in
                    // the body until detailData holds a transfer.
                    FooterSection(it, isFromTransfer == true, isLoading == true)
                }
            }
        )
    }


/**
 * The header of the card: the remote image loaded through Coil, the title, the date and the signed
 * amount, centered in one column.
 */
@Composable
fun TransferHeader(detailTransfer: TransferTransaction){
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = rememberImagePainter(data = detailTransfer.imageUrl),
            contentDescription = null,
            modifier = Modifier.size(100.dp)
        )
        // A null title shows as empty text, which keeps the layout stable.
        Text(
            text = detailTransfer.title ?: "",
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(top = 20.dp)
        )
        // The pattern gives day, short month, year, 24-hour time and zone. A null result from
        // formatDate shows as empty text.
        Text(
            text = FormatUtils.formatDate(detailTransfer.date, "dd MMM yyyy, HH:mm z") ?: "",
            fontSize = 12.sp,
            modifier = Modifier.padding(top = 8.dp)
        )
        // The sign depends only on isIncoming, not on mode. For example, isIncoming false with an
        // amount formatted as "Rp10.000" shows "-Rp10.000".
        Text(
            text = "${if (detailTransfer.isIncoming) "+" else "-"}${FormatUtils.formatCurrency(detailTransfer.amount)}",
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(top = 20.dp)
        )
    }
}

    /**
     * Draws the rows for the current mode. The "1" and "2" branches share the message, transaction
     * number and amount box. They differ in the heading and the party rows: "1" shows the receiver
     * name and phone, "2" shows only the sender name. A change to the shared rows must be made in
     * both branches.
     */
    @Composable
    fun TransferInfo(detailTransfer: TransferTransaction){
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 24.dp)
        ){
            // mode is compared as a string, so only the exact values "1" and "2" draw anything.
            when(mode){
                "1" -> {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 24.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = "Transfer ke sesama akun branelia",
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    // SpaceBetween pushes the two labels to opposite edges, and the value row
                    // below uses the same arrangement so each value sits under its label.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(
                            text = "Nama Penerima",
                            fontSize = 12.sp,
                        )
                        Text(
                            text = "No. Handphone Penerima",
                            fontSize = 12.sp,
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // Missing message info or a missing field gives empty text rather than a
                        // crash, so a row can appear with a label and no value.
                        Text(
                            text = detailTransfer.messageInfo?.receiveName ?: "",
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = detailTransfer.messageInfo?.receiveMobile ?: "",
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 8.dp)
                            .height(1.dp),
                        color = Color(0xFFEFEFEF)
                    )
                    Text(
                        text = "Pesan",
                        fontSize = 12.sp,
                    )
                    Text(
                        text = detailTransfer.messageInfo?.message ?: "",
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 8.dp)
                            .height(1.dp),
                        color = Color(0xFFEFEFEF)
                    )
                    Text(
                        text = "Nomor Transaksi",
                        fontSize = 12.sp,
                    )
                    Text(
                        text = detailTransfer.transactionNumber ?: "",
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // A tinted box sets the nominal amount apart from the rows above. It shows the
                    // unsigned amount, while the header shows a sign.
                    Surface(
                        modifier = Modifier
                            .padding(top = 24.dp)
                            .fillMaxWidth(),
                        color = Color(0xFFF8F8F8)
                    ){
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            Text(text = "Nominal", fontSize = 14.sp)
                            Text(
                                text = FormatUtils.formatCurrency(detailTransfer.amount),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
                "2" -> {
                    // The incoming branch has a single label column because there is no receiver
                    // phone to show.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 24.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = "Terima Uang dari sesama akun braneLia",
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ){
                        Text(
                            text = "Nama Pengirim",
                            fontSize = 12.sp,
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ){
                        // Only the sender name is shown here. Content only picks this branch when
                        // the receiver name is empty.
                        Text(
                            text = detailTransfer.messageInfo?.senderName ?: "",
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 8.dp)
                            .height(1.dp),
                        color = Color(0xFFEFEFEF)
                    )
                    Text(
                        text = "Pesan",
                        fontSize = 12.sp,
                    )
                    Text(
                        text = detailTransfer.messageInfo?.message ?: "",
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 8.dp)
                            .height(1.dp),
                        color = Color(0xFFEFEFEF)
                    )
                    Text(
                        text = "Nomor Transaksi",
                        fontSize = 12.sp,
                    )
                    Text(
                        text = detailTransfer.transactionNumber ?: "",
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Surface(
                        modifier = Modifier
                            .padding(top = 24.dp)
                            .fillMaxWidth(),
                        color = Color(0xFFF8F8F8)
                    ){
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            Text(text = "Nominal", fontSize = 14.sp)
                            Text(
                                text = FormatUtils.formatCurrency(detailTransfer.amount),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Chooses the whole body from the loading flag: a centered spinner while loading, and
     * otherwise a scrollable card with a fixed footer row.
     */
    @Composable
    fun FooterSection(detailTransfer: TransferTransaction, isFromTransfer: Boolean, isLoading: Boolean){
        when(isLoading){
            true -> {
                // While loading, nothing else is drawn, so the card and footer disappear until
                // showProgress turns false.
                Column(
                    modifier = Modifier
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    CircularProgressIndicator(
                        color = Color(0xFFE5AE66)
                    )
                }
            }
            false -> {
                // SpaceBetween places the scroll area at the top and the footer row at the bottom
                // of the full height.
                Column(
                    modifier = Modifier
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.SpaceBetween,
                ){
                    // weight(1f, fill = false) lets the scroll area take up to the space left
                    // after the footer without being stretched to fill it. A long card scrolls,
                    // and the footer stays on screen.
                    Column(
                        modifier = Modifier
                            .verticalScroll(rememberScrollState())
                            .weight(1f, fill = false)
                    ) {
                        // Box stacks its children, so DetailLayout is drawn over the cropped
                        // background image rather than below it.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                        ) {
                            Image(
                                painter = painterResource(R.drawable.bg_home_branelia_new),
                                contentDescription = null,
                                contentScale = ContentScale.Crop,
                                modifier = Modifier
                                    .fillMaxWidth()
                            )
                            // The from-transfer flag becomes the status of ExpandableDetail, so
                            // details start collapsed after a transfer.
                            DetailLayout(detailTransfer, isFromTransfer)
                        }
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                    ) {
                        // After a transfer, the footer is a button to go home. Otherwise it is a
                        // help link.
                        if (isFromTransfer){
                            gradientButton(
                                "KEMBALI KE MENU UTAMA",
                                Color.Black,
                                Brush.horizontalGradient(listOf(Color(0xFFF1D3AC), Color(0xFFE5AE66))),
                                modifier = Modifier.padding(16.dp)
                            ){
                                // Starts the home screen on top of this activity. The code here
                                // does not finish the current activity.
                                startActivity(Intent(this@DetailTransferBraneliaBalanceActivity, HomeBraneliaActivity::class.java))
                            }
                        } else {
                            // Only "Hubungi Kami" is colored, but the clickable modifier is on the
                            // whole Text, so a tap anywhere on the line opens the chat.
                            val needHelp = buildAnnotatedString {
                                append("Butuh Bantuan? ")
                                withStyle(
                                    style = SpanStyle(
                                        color = Color(0xFF077E86),
                                    )
                                ) {
                                    append("Hubungi Kami")
                                }
                            }
                            Text(
                                text = needHelp,
                                modifier = Modifier
                                    .padding(16.dp)
                                    .fillMaxWidth()
                                    .clickable {
                                        try {
                                            // getPackageInfo throws when the package is not
                                            // installed. The check exists only to jump to the
                                            // catch block before building the intent.
                                            packageManager.getPackageInfo("com.whatsapp", 0)
                                            val intent = Intent(Intent.ACTION_VIEW)
                                            // The support number is read on each tap.
                                            val supportPhone = AboutV2Activity.getSupportPhone()
                                            val url = "http://api.whatsapp.com/send?phone=$supportPhone"
                                            intent.data = Uri.parse(url)
                                            startActivity(intent)
                                        } catch (e: Exception) {
                                            // The catch also covers a failure of startActivity.
                                            // Every exception here leads to the same snackbar,
                                            // attached to the root content view.
                                            Snackbar.make(findViewById(android.R.id.content), "Fitur ini membutuhkan WhatsApp, Silahkan install terlebih dahulu", Snackbar.LENGTH_LONG).show()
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
        }


    }

        /**
         * Reads the same LiveData that Content treats as the from-transfer flag. True starts the
         * home screen instead of going back. False or null, before any value is set, falls through
         * to the normal back behavior.
         */
        override fun onBackPressed() {
        when(viewModel.showLoadingProgress.value) {
            true -> {
                startActivity(Intent(this@DetailTransferBraneliaBalanceActivity, HomeBraneliaActivity::class.java))
            } else -> {
            super.onBackPressed()
            }
        }
    }
    /**
     * setContent comes before loadDetail, so the first frame shows whatever the LiveData hold,
     * possibly nothing, and updates when loading posts values.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            Content(viewModel)
        }
        // Called on each onCreate, including after a configuration change.
        viewModel.loadDetail()
    }

    /**
     * A fee breakdown for a TransactionHistory: the sub-amount with a minus sign, the fee, a
     * dashed rule and the total with a minus sign.
     */
    @Composable
    fun TransferDetailsContent(transaction: TransactionHistory) {

        var isBiayaTransactionExpanded by remember { mutableStateOf(false) }

        val toggleExpansion: () -> Unit = { isBiayaTransactionExpanded = !isBiayaTransactionExpanded }

        Column(
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(16.dp)
        ) {
            Text(
                text = "Detail Transfer",
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )

            Row(modifier = Modifier.padding(top = 16.dp).fillMaxWidth(1f), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                Text("Nominal Transfer", fontSize = 13.sp)
                // The minus sign is added in front of whatever formatRupiah returns for the
                // sub-amount.
                Text("-"+transaction.subAmount.formatRupiah(), fontSize = 14.sp, fontWeight = FontWeight.Bold)
            }

            Row(modifier = Modifier.padding(top = 13.dp).fillMaxWidth(1f), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                Text("Biaya Transaksi", fontSize = 13.sp)
                // A null formatted fee shows as empty text.
                Text(transaction.amountFee.formatRupiah()?:"", fontSize = 14.sp, fontWeight = FontWeight.Bold)
            }

            // The same 10 px dash and 10 px gap pattern as in DetailLayout.
            val dashPathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)

            // Dashed separator line
            Canvas(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .height(1.dp)
                    .padding(top = 16.dp)
            ) {
                // A stroke width of 0 is the hairline width in Compose, so this line is one pixel
                // thick whatever the canvas height.
                drawLine(
                    color = Color.Gray,
                    start = Offset(0f, 0f),
                    end = Offset(size.width, 0f),
                    strokeWidth = 0f,
                    pathEffect = dashPathEffect
                )
            }

            // The spacer and the next row's top padding together put 32 dp between the rule and
            // the total.
            Spacer(modifier = Modifier.fillMaxWidth(1f).height(16.dp))

            Row(modifier = Modifier.padding(top = 16.dp).fillMaxWidth(1f), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                Text("Total", fontSize = 14.sp, fontWeight = FontWeight.Bold)
                // The sign is added only to a non-null formatted amount, so a null gives empty
                // text rather than a lone minus sign.
                Text(transaction.amount.formatRupiah()?.let { "-$it" } ?: "", fontSize = 14.sp, fontWeight = FontWeight.Bold)
            }

        }
    }

    /**
     * The incoming counterpart of TransferDetailsContent: one row with the sub-amount and a plus
     * sign, with no fee or total rows.
     */
    @Composable
    fun TransferSummaryContent(transaction: TransactionHistory) {

        Column(
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(16.dp)
        ) {
            Text(
                text = "Detail Transfer",
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )

            Row(modifier = Modifier.padding(top = 16.dp).fillMaxWidth(1f), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                Text("Total Transfer", fontSize = 13.sp)
                Text("+"+transaction.subAmount.formatRupiah(), fontSize = 14.sp, fontWeight = FontWeight.Bold)
            }

        }

    }

    /**
     * Reads mode from the passed activity. Only "1" gives the outgoing title, and "2" or the
     * initial "" both give the incoming one.
     */
    @Composable
    fun TransferTitleText(activity: DetailTransferBraneliaBalanceActivity) {
        Text(
            text = if(activity.mode == "1") "Rincian Transfer Saldo" else "Rincian Terima Transfer",
            color = Color(0xFF393939),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }

    // Layer setup with a shape extended outwards by 24dp on the top-left
    object ShadowLayerBlock : kotlin.jvm.functions.Function1<GraphicsLayerScope, Unit> {
        /**
         * Implements Function1 on GraphicsLayerScope so the object can be passed where a
         * graphicsLayer block is expected.
         */
        override fun invoke(layer: GraphicsLayerScope) {
            with(layer) {
                // GraphicsLayerScope is a Density, so dp values are converted to pixels at the
                // density of the layer being drawn.
                shadowElevation = 8.dp.toPx()
                shape = Shadow(
                    24.dp.toPx(),
                    24.dp.toPx(),
                    -24.dp.toPx(),
                    -24.dp.toPx()
                )
                // With clip true, the content is also cut to the Shadow shape, not only the shadow
                // outline.
                clip = true
            }
        }
    }

    // Layer setup with the offsets of ShadowLayerBlock mirrored
    object InverseShadowLayerBlock : kotlin.jvm.functions.Function1<GraphicsLayerScope, Unit> {
        /**
         * Same elevation and clipping as ShadowLayerBlock, with each of the four Shadow arguments
         * negated.
         */
        override fun invoke(layer: GraphicsLayerScope) {
            with(layer) {
                shadowElevation = 8.dp.toPx()
                shape = Shadow(
                    -24.dp.toPx(),
                    -24.dp.toPx(),
                    24.dp.toPx(),
                    24.dp.toPx()
                )
                clip = true
            }
        }
    }

    /**
     * Calls onBackPressed on the given activity, so it follows the same rule as the top bar: home
     * when the flag is true, normal back otherwise.
     */
    @Composable
    fun BackButton(activity: DetailTransferBraneliaBalanceActivity) {
        IconButton(
            onClick = { activity.onBackPressed() },
            content = {
                Icon(
                    imageVector = Icons.Filled.ArrowBack,
                    contentDescription = "Back"
                )
            }
        )
    }

    /**
     * The dash effect is given from outside so callers choose the pattern. As a Function1 on
     * DrawScope, an instance can be passed where a draw block is expected.
     */
    class DashedBorderDrawer(private val dashEffect: PathEffect) : kotlin.jvm.functions.Function1<DrawScope, Unit> {
        /**
         * Draws a hairline along the top edge, at y = 0, across the full width of the drawing
         * area.
         */
        override fun invoke(canvas: DrawScope) {
            canvas.drawLine(
                color = Color.Gray,
                start = Offset(0f, 0f),
                end = Offset(canvas.size.width, 0f),
                strokeWidth = 0f,
                pathEffect = dashEffect
            )
        }
    }
}
