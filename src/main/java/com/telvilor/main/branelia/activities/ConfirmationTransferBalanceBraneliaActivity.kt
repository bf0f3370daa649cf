/*
 * Shows a transfer confirmation screen built with Compose, then collects a PIN in a bottom sheet
 * and hands the transfer to the view model. The intent extras written by createIntent are read
 * back when the Koin view model is first created and passed in as its parameters. After that, the
 * screen draws only from LiveData exposed by that view model. Tapping KONFIRMASI expands the
 * sheet, the PIN view forwards text with setPin, and TRANSFER calls submitTransfer. When the
 * transfer result LiveData emits, the activity shows a toast, opens the detail screen and finishes
 * itself.
 */
package com.telvilor.main.branelia.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.BottomSheetState
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.telvilor.main.activities.BaseActivity
import com.telvilor.main.R
import branelia.viewmodel.TransferViewModel
import app.util.formatRupiah
import app.util.formatCurrency
import app.input.ClearableInputView
import app.ui.button.gradientButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Holds no UI state of its own: every value shown comes from the view model's LiveData, or from
 * the scaffold state remembered inside showScreen.
 */
class ConfirmationTransferBalanceBraneliaActivity : BaseActivity() {

    /**
     * The lazy delegate builds the view model on first access, which is in onCreate, so the intent
     * is already set. The five parameters are positional and must stay in this order for the view
     * model definition that receives them. A missing string extra arrives as null, and a missing
     * fee arrives as 0.
     */
    private val viewModel: TransferViewModel by viewModel {
        parametersOf(
            intent.getStringExtra(KEY_NAME),
            intent.getStringExtra(KEY_PHONE_NUMBER),
            intent.getStringExtra(KEY_MESSAGE),
            intent.getStringExtra(KEY_NOMINAL_TRANSFER),
            intent.getIntExtra(KEY_FEE_TRANSFER, 0)
        )
    }

    /**
     * The keys are private, so createIntent is the only way other screens can build an intent this
     * activity can read.
     */
    companion object {
        // KUNCI EXTRA UNTUK PENGIRIMAN DATA KE ACTIVITY INI
        private const val KEY_NAME = "ConfirmationTransferBalanceBraneliaActivity.KEY_NAME"
        /**
         * Each key is prefixed with the class name, which keeps it apart from extras that other
         * screens put in the same intent.
         */
        private const val KEY_PHONE_NUMBER = "ConfirmationTransferBalanceBraneliaActivity.KEY_PHONE_NUMBER"
        private const val KEY_MESSAGE = "ConfirmationTransferBalanceBraneliaActivity.KEY_MESSAGE"
        private const val KEY_NOMINAL_TRANSFER = "ConfirmationTransferBalanceBraneliaActivity.KEY_NOMINAL_TRANSFER"
        private const val KEY_FEE_TRANSFER = "ConfirmationTransferBalanceBraneliaActivity.KEY_FEE_TRANSFER"

        /**
         * The message may be null and is stored as such. The nominal is carried as a String and
         * parsed with toLong in showTransferDetail, so it must hold digits only: "50000" parses,
         * while "50.000" would throw.
         */
        fun createIntent(context: Context, name: String, phone: String ,message: String?, nominal: String, feeTransfer: Int): Intent {
            return Intent(context, ConfirmationTransferBalanceBraneliaActivity::class.java).apply {
                putExtra(KEY_NAME, name)
                putExtra(KEY_PHONE_NUMBER, phone)
                putExtra(KEY_MESSAGE, message)
                putExtra(KEY_NOMINAL_TRANSFER, nominal)
                putExtra(KEY_FEE_TRANSFER, feeTransfer)
            }
        }
    }

    /**
     * observeAsState gives null until each LiveData first emits, so every value read here is
     * nullable and gets a default at the call below.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun showScreen(vm: TransferViewModel) {
        // === STATE FROM VM ===
        val receiverName by vm.getReceiverNameState().observeAsState()
        // Each of these delegates recomposes this function whenever the matching LiveData emits a
        // new value.
        val receiverPhone by vm.getPhoneNumberState().observeAsState()
        val transferMessage  by vm.getTransferMessageState().observeAsState()
        val nominal by vm.getNominalState().observeAsState()
        val total by vm.getTotalState().observeAsState()
        val fee by vm.getFee().observeAsState()

        // errorPin is passed to the sheet as the PIN field's error text, and the loading flag
        // switches the sheet between the spinner and the PIN form.
        val errorPin by vm.getErrorPin().observeAsState()
        val showDialog by vm.getLoading().observeAsState()

        // The sheet starts collapsed, and sheetPeekHeight is 0, so nothing of it shows until the
        // confirm button expands it.
        val sheetState = rememberBottomSheetScaffoldState(
            bottomSheetState = rememberBottomSheetState(BottomSheetValue.Collapsed)
        )
        // expand and collapse are suspend functions, so the button handlers need a scope tied to
        // this composition in order to launch them.
        val coroutineScope = rememberCoroutineScope()

        BottomSheetScaffold(
            sheetContent = {
                showPinSheet(coroutineScope, sheetState, errorPin, showDialog)
            },
            scaffoldState = sheetState,
            topBar = {
                TopAppBar(
                    title = { Text(text = "Konfirmasi Transfer") },
                    navigationIcon = {
                        IconButton(onClick = { onBackPressed() }) {
                            Icon(Icons.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                    backgroundColor = if (sheetState.bottomSheetState.isExpanded) Color.Gray else Color.Transparent
                )
            },
            sheetShape = RoundedCornerShape(16.dp),
            sheetPeekHeight = 0.dp,
        ) {
            // Nulls are replaced here: names and nominal become empty strings, and fee and total
            // become 0. The message stays nullable and is defaulted inside showTransferDetail.
            showTransferDetail(coroutineScope = coroutineScope, bottomSheetScaffoldState = sheetState, receiverName ?: "", receiverPhone ?: "", transferMessage, nominal ?: "", fee ?: 0, total ?: 0)
        }

    }
    /**
     * Draws only from its parameters and the shared sheet state, so any change in the view model
     * reaches it through recomposition of showScreen.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun showTransferDetail(coroutineScope: CoroutineScope, bottomSheetScaffoldState: BottomSheetScaffoldState, name: String,
                                   phone: String,
                                   transferMessage: String?,
                                   nominal: String,
                                   fee: Int,
                                   total: Int) {

        Surface(
            color = if (bottomSheetScaffoldState.bottomSheetState.isExpanded) Color.Gray else Color.Transparent
        ) {
            Column(modifier = Modifier.fillMaxSize().padding(16.dp, 16.dp)) {
                // KETERANGAN DETIL TRANSFER
                Text(text = "Nama Penerima", fontSize = 13.sp)
                Text(name, modifier = Modifier.padding(bottom = 24.dp), fontSize = 14.sp, fontWeight = FontWeight.Bold)
                Text(text = "No. Handphone Penerima", fontSize = 13.sp)
                Text(phone, modifier = Modifier.padding(bottom = 24.dp), fontSize = 14.sp, fontWeight = FontWeight.Bold)
                Text(text = "Pesan", fontSize = 13.sp)
                Text(transferMessage ?: "", modifier = Modifier.padding(bottom = 24.dp), fontSize = 14.sp, fontWeight = FontWeight.Bold)

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(6.dp))
                        .background(Color(0xFFF8F8F8))
                        .padding(16.dp, 16.dp)
                ) {
                    Text(text = "Detail Transfer", fontSize = 16.sp, fontWeight = FontWeight.Bold)

                    Row(
                        Modifier.fillMaxWidth().padding(top = 16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(text = "Nominal Transfer", fontSize = 13.sp)
                        // formatRupiah takes a Long, so the String nominal is parsed here. The fee
                        // and total below are Ints and go to formatCurrency instead.
                        Text(formatRupiah(nominal.toLong()), fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    }

                    Row(
                        Modifier.fillMaxWidth().padding(top = 16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(text = "Biaya Transaksi", fontSize = 13.sp)
                        Text(formatCurrency(fee), fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    }

                    // Garis putus-putus pemisah total
                    val pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
                    // The dash effect draws 10 px on and 10 px off, starting at phase 0 from the
                    // left edge. The line spans the canvas's full measured width at y = 0.
                    Canvas(
                        Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .padding(top = 16.dp)
                    ) {
                        drawLine(
                            color = Color.DarkGray,
                            start = Offset(0f, 0f),
                            end = Offset(size.width, 0f),
                            pathEffect = pathEffect
                        )
                    }
                    // Together with the next Row's 16.dp top padding, this gives 32.dp between the
                    // dashed line and the Total row.
                    Spacer(Modifier.size(16.dp))

                    Row(
                        Modifier.fillMaxWidth().padding(top = 16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(text = "Total", fontSize = 14.sp, fontWeight = FontWeight.Bold)
                        Text(formatCurrency(total), fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    }
                }

                // Tombol Konfirmasi
                Column(
                    modifier = Modifier.fillMaxSize().padding(bottom = 8.dp),
                    verticalArrangement = Arrangement.Bottom
                ) {
                    // The enclosing Column fills the remaining height and arranges its content at
                    // the bottom, which pins the button to the bottom of the screen.
                    gradientButton(
                        "KONFIRMASI",
                        Color.Black,
                        Brush.horizontalGradient(listOf(Color(0xFFF1D3AC), Color(0xFFE5AE66))),
                        modifier = Modifier.fillMaxWidth(),
                        onClick = {
                            coroutineScope.launch {
                                // Expanding only when collapsed means a second tap while the sheet
                                // is open does not start the animation again.
                                if (bottomSheetScaffoldState.bottomSheetState.isCollapsed) {
                                    bottomSheetScaffoldState.bottomSheetState.expand()
                                }
                            }
                        },
                    )
                }
            }
        }
    }

    /**
     * The local state is recomputed on every recomposition. A null or false loading flag gives "2"
     * (the PIN form), and true gives "1" (the spinner). No other value is ever assigned, so the
     * else branch draws nothing.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun showPinSheet(coroutineScope: CoroutineScope, bottomSheetScaffoldState: BottomSheetScaffoldState, error: String?,  showDialog: Boolean?) {
        // "1" = sedang memuat, "2" = input PIN
        var state = "2"
        showDialog?.let { state = if (it) "1" else "2" }
        when(state) {
            "1" ->{
                // Both branches use the same 500.dp height, so the sheet does not change size when
                // it switches between spinner and form.
                Column(
                    modifier = Modifier.fillMaxWidth().height(500.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    CircularProgressIndicator(color = Color(0xFFE5AE66))
                }
            }
            "2" -> {
                // === UI SHEET ISI ===
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(500.dp)
                ) {
                    Row(
                        Modifier.fillMaxWidth().padding(20.dp),
                        horizontalArrangement = Arrangement.End
                    ) {
                        // The close icon is the only control inside the sheet that collapses it.
                        Image(
                            painterResource(R.drawable.ic_branelia_asset_close),
                            contentDescription = null,
                            modifier = Modifier
                                .size(16.dp)
                                .clickable {
                                    coroutineScope.launch {
                                        // The collapse call is guarded by isExpanded, the mirror
                                        // of the expand guard on the confirm button.
                                        if (bottomSheetScaffoldState.bottomSheetState.isExpanded) bottomSheetScaffoldState.bottomSheetState.collapse()
                                    }
                                }
                        )
                    }

                    Column(
                        modifier = Modifier.fillMaxSize(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Below this header, showPinInputField receives the error string from the
                        // view model and shows it on the native input view.
                        Text(
                            text = "Masukan PIN braneLia Anda",
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )

                        Text(
                            text = "PIN braneLia digunakan untuk masuk ke akun\nAnda dan bertransaksi",
                            modifier = Modifier.padding(top = 16.dp),
                            color = Color(0xFF969696),
                            fontSize = 11.sp,
                            textAlign = TextAlign.Center
                        )

                        // Input PIN
                        showPinInputField(pin = error)

                        // Tombol Lupa PIN
                        Text(
                            text = "Lupa PIN BraneLia Anda?",
                            modifier = Modifier
                                .padding(top = 22.dp)
                                .clickable {
                                    // The forgot-PIN screen is started without finishing this one,
                                    // so going back returns here with the sheet state as it was.
                                    val intent = Intent(
                                        this@ConfirmationTransferBalanceBraneliaActivity,
                                        ForgotPinBraneliaActivity::class.java
                                    )
                                    startActivity(intent)
                                },
                            color = Color(0xFF077E86),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )

                        // Tombol Transfer
                        Column(
                            modifier = Modifier.fillMaxSize().padding(bottom = 8.dp),
                            verticalArrangement = Arrangement.Bottom
                        ) {
                            // submitTransfer takes no arguments, so the PIN reaches the view model
                            // only through setPin in showPinInputField. The result arrives through
                            // the transfer-result observer set up in onCreate.
                            gradientButton(
                                "TRANSFER",
                                Color.Black,
                                Brush.horizontalGradient(listOf(Color(0xFFF1D3AC), Color(0xFFE5AE66))),
                                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                                onClick = {
                                    viewModel.submitTransfer()
                                },
                            )
                        }
                    }
                }
            }

            else -> {
            }
        }

    }


    /**
     * Wraps the classic ClearableInputView in Compose. factory runs once to create the view and
     * wire its listener, while update runs on each recomposition with the latest pin argument.
     */
    @Composable
    fun showPinInputField(pin: String?) {
        Column(modifier = Modifier.fillMaxWidth().padding(top = 30.dp)) {
            AndroidView(
                factory = { context ->
                    ClearableInputView(context).apply {
                        // The listener calls the activity's viewModel directly rather than a
                        // parameter, so any entered text goes to the same instance that TRANSFER
                        // submits from.
                        setListener(object : ClearableInputView.Listener {
                            override fun onTextEntered(text: String) {
                                viewModel.setPin(text)
                            }
                        })
                    }
                },
                update = { view ->
                    if (pin?.isNotEmpty() == true) {
                        // The error is applied only when it is non-empty, so a later null or empty
                        // value leaves the previous error showing on the view.
                        view.error = pin
                    }

                }
            )
        }
    }

    /**
     * The Compose content is set before the observer is registered. Both use the same lazily
     * created view model.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // showScreen gets the activity's viewModel as its argument, while the sheet's buttons and
        // input field read the property directly. Both refer to one instance.
        setContent {
            showScreen(viewModel)
        }
        // Observasi hasil transfer
        viewModel.getTransferResult().observe(this) { result ->
            Toast.makeText(this, "Sukses!", Toast.LENGTH_SHORT).show()
            // Each emission from the result LiveData shows a toast and then opens the detail
            // screen with that result. Because the observer is bound to this activity's lifecycle,
            // it only delivers while the activity is at least started.
            startActivity(DetailTransferBraneliaBalanceActivity.createTransferIntent(this, result, true))
            // Finishing removes the confirmation screen from the back stack, so going back from
            // the detail screen does not return to a transfer that has already been submitted.
            finish()
        }
    }
}
