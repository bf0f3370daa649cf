/*
 * Shows a Compose screen where the user enters a braneLia PIN to pay for a PLN product. The extras
 * written by createIntent are read back and handed to PinViewModel through Koin. The typed PIN
 * goes to inputPin, and the pay button calls submitPin. The view model's loading, PIN error and
 * PIN LiveData drive the screen. When getPinResult emits a transaction, the activity opens
 * TransactionDetailActivity and finishes. The forgot-PIN link starts ForgotPinBraneliaActivity for
 * a result and closes this screen only if that screen returns RESULT_OK.
 */
package com.telvilor.main.ppob.pln.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.ui.button.GradientButton
import com.telvilor.main.activities.BaseActivity
import com.telvilor.main.activities.TransactionDetailActivity
import com.telvilor.main.branelia.activities.ForgotPinBraneliaActivity
import com.telvilor.main.ppob.homeppob.model.Product
import loading.LoadingDialog
import pln.inquiry.PlnInquiryResult
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import zaldero.PaymentType
import app.input.ClearableInputView
import app.lornetra.PpobTransaction
import pln.viewmodel.PinViewModel

class PLNVerificationPaymentBraneliaActivity : BaseActivity() {

    // The view model receives the intent extras as Koin parameters
    private val viewModel: PinViewModel by viewModel {
        // Koin passes these values by position, so their order has to match the parameters of the
        // PinViewModel definition. An extra missing from the intent reaches the view model as
        // null.
        parametersOf(
            intent.getSerializableExtra(EXTRA_PRODUCT),
            intent.getSerializableExtra(EXTRA_PLN_INQUIRY),
            intent.getSerializableExtra(EXTRA_PAYMENT),
            intent.getStringExtra(EXTRA_UNIQUE_CODE)
        )
    }
    
    /**
     * The launcher is created as a property initializer so it is registered before the activity
     * starts, as the Activity Result API requires.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK closes this screen. A cancelled or any other result returns the user
            // to PIN entry.
            finish()
        }
    }
    
    @Composable
    fun renderScreen(
        vm: PinViewModel,
    ) {
        // Each LiveData is observed as Compose state, so the screen recomposes when it changes.
        // Loading starts as false so the dialog stays hidden before the first emission, while the
        // PIN error and PIN start as null.
        val loading = vm.getLoading().observeAsState(initial = false)
        val pinError = vm.getPinError().observeAsState()
        val pin = vm.getPin().observeAsState()
        Scaffold(
            scaffoldState = rememberScaffoldState(),
            topBar = {
                TopAppBar(
                    title = { Text(text = "Verifikasi Pembayaran") },
                    navigationIcon = {
                        IconButton(onClick = { finish() }) {
                            Icon(
                                imageVector = Icons.Default.ArrowBack,
                                contentDescription = null
                            )
                        }
                    },
                    backgroundColor = Color.White
                )
            }
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 30.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "Masukan PIN braneLia Anda",
                    color = Color(0xFF393939),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = "PIN braneLia digunakan untuk masuk ke akun\nAnda dan bertransaksi",
                    modifier = Modifier.padding(16.dp),
                    color = Color(0xFF848484),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )
                // Form inputs
                renderPinSection(
                    error = pinError.value,
                )
                // Tapping this text goes through forwardToBraneliaPin, so the result callback
                // registered above decides whether this screen closes.
                Text(
                    text = "Lupa PIN BraneLia Anda?",
                    modifier = Modifier
                        .padding(top = 42.dp)
                        .clickable { forwardToBraneliaPin() },
                    color = Color(0xFF077E86),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                // Keeps the pay button at the bottom of the screen
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(bottom = 30.dp),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The enabled state and the text colour both come from the current PIN. For
                    // example, null or "" gives a disabled button with white text, while "123456"
                    // gives an enabled button with black text that calls submitPin.
                    GradientButton(
                        text = "BAYAR",
                        textColor = if (!pin.value.isNullOrEmpty()) Color.Black else Color.White,
                        gradient = Brush.horizontalGradient(
                            listOf(Color(0xFFF1D3AC), Color(0xFFE5AE66))
                        ),
                        enabled = !pin.value.isNullOrEmpty(),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        onClick = vm::submitPin
                    )
                }
            }
        }
        // The dialog is shown or hidden only by the loading state observed at the top of this
        // method.
        LoadingDialog(isLoading = loading.value)
    }

    @Composable
    fun renderPinSection(
        error: String?,
    ){
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 30.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The factory builds the input view once and wires each entered text to the activity's
            // viewModel. The update block runs again on recomposition with the latest error.
            AndroidView(
                factory = { context ->
                    ClearableInputView(context).apply {
                        setListener(object : ClearableInputView.Listener {
                            override fun onTextEntered(text: String) {
                                viewModel.inputPin(text)
                            }
                        })
                    }
                },
                update = { pinView ->
                    if (error?.isNotEmpty() == true) {
                        // The error is applied only when it is non-null and non-empty, so a null
                        // or empty value leaves the view's current error as it is.
                        pinView.error = error
                    }
                }
            )
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        setContent {
            renderScreen(
                vm = viewModel,
            )
        }
        
        // The activity is the lifecycle owner, so results are delivered only while it is at least
        // started.
        viewModel.getPinResult().observe(this) {
            setPLNPaymentResult(it)
        }
    }
    
    private fun setPLNPaymentResult(transaction: PpobTransaction?) {
        // A null transaction gives a null intent. The `?: return` below then exits before both
        // startActivity and finish, so the PIN screen stays open.
        val intent = transaction?.let {
            // CLEAR_TOP means that if a TransactionDetailActivity is already in the task, the
            // activities above it are removed.
            TransactionDetailActivity.getIntent(this, it, true)
                .apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) }
        }
        startActivity(intent ?: return)
        
        finish()
    }
    
    /**
     * The launcher is used instead of startActivity so the result callback can close this screen
     * after a successful PIN reset.
     */
    private fun forwardToBraneliaPin() {
        resultLauncher.launch(
            Intent(this, ForgotPinBraneliaActivity::class.java)
        )
    }
    
    companion object {
        /**
         * Each key is prefixed with the class name, which keeps it separate from extras that other
         * screens put under similar names.
         */
        private const val EXTRA_PRODUCT = "PLNVerificationPaymentBraneliaActivity.product"
        private const val EXTRA_PLN_INQUIRY = "PLNVerificationPaymentBraneliaActivity.pln_inquiry"
        private const val EXTRA_PAYMENT = "PLNVerificationPaymentBraneliaActivity.payment"
        private const val EXTRA_UNIQUE_CODE = "PLNVerificationPaymentBraneliaActivity.uniquecode"
        
        /**
         * This method is the only place the private keys are written. Every argument may be null.
         * The first three values are read back with getSerializableExtra and the unique code with
         * getStringExtra when the view model is created.
         */
        fun createIntent(
            context: Context,
            product: Product?,
            plnInquiryResult: PlnInquiryResult?,
            paymentType: PaymentType?,
            uniqueCode: String?,
        ): Intent {
            return Intent(context, PLNVerificationPaymentBraneliaActivity::class.java).apply {
                putExtra(EXTRA_PRODUCT, product)
                putExtra(EXTRA_PLN_INQUIRY, plnInquiryResult)
                putExtra(EXTRA_PAYMENT, paymentType)
                putExtra(EXTRA_UNIQUE_CODE, uniqueCode)
            }
        }
    }
}
