/*
 * Runs a screen where the user sets a new PIN, backed by a PinViewModel built from the old-PIN
 * intent extra. onCreate passes the view model to ChangePinRoute, which turns its LiveData into
 * plain values for ChangePinContent. PinInputView embeds a classic input view whose typed text
 * flows back through viewModel.onPinChanged. The continue button calls validatePin. When
 * pinComplete emits true, onCreate opens the confirmation screen with otp and pin and finishes
 * this one.
 */
package com.telvilor.main.branelia.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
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
import com.telvilor.main.activities.BaseActivity
import branelia.viewmodel.PinViewModel
import app.input.ClearableInputView
import app.network2.ErrorMessage2
import app.ui.button.gradientButton
import loading.LoadingOverlay
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ChangePinFromForgotPinActivity : BaseActivity() {

    companion object {
        
        /**
         * oldPin may be null. getStringExtra then returns null, and the view model is built with a
         * null parameter.
         */
        fun createIntent(context: Context, oldPin: String?): Intent {
            return Intent(context, ChangePinFromForgotPinActivity::class.java).apply {
                putExtra(KEY_OLD_PIN, oldPin)
            }
        }
        private const val KEY_OLD_PIN = "ChangePinFromForgotPinActivity.KEY_OLD_PIN"
    }

    /**
     * The Koin delegate is lazy, so the intent extra is read only on first access. That happens
     * after the activity has its intent, inside setContent or the observer.
     */
    private val viewModel: PinViewModel by viewModel { parametersOf(intent.getStringExtra(KEY_OLD_PIN)) }

    /**
     * isPinVisible drives both the show/hide label and PinInputView's hasError flag. In this
     * screen, hasError therefore means the PIN is shown in clear text, not that it is invalid.
     */
    @Composable
    fun ChangePinContent(
        isPinVisible: Boolean,
        isLoading: Boolean = false,
        errorPin: String = "",
        message: ErrorMessage2? = null,
        newPin: String?
    ) {
        val scaffoldState = rememberScaffoldState()
        Scaffold(
            scaffoldState = scaffoldState,
            topBar = {
                TopAppBar(
                    title = {},
                    navigationIcon = {
                        IconButton(onClick = { onBackPressed() }) {
                            Icon(Icons.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                    backgroundColor = Color.White
                )
            },
            snackbarHost = { SnackbarHost(it) }
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 30.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "Buat PIN braneLia Baru",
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

                // hasError is fed from isPinVisible. A true value makes the input view call
                // showPassword, and false calls hidePassword.
                PinInputView(
                    errorPin = errorPin,
                    hasError = isPinVisible
                )

                // A tap flips visibility in the view model. The new passwordVisible value
                // recomposes this label and reruns PinInputView's update block.
                Text(
                    text = if (isPinVisible) "Sembunyikan Pin" else "Lihat Pin",
                    modifier = Modifier
                        .padding(top = 32.dp)
                        .clickable { viewModel.togglePasswordVisibility() },
                    color = Color(0xFF077E86),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )

                Text(
                    text = "Hindari pengguaan kombinasi angka yang mudah ditebak, seperti tanggal lahir atau nomor telepon",
                    modifier = Modifier.padding(20.dp),
                    color = Color(0xFF848484),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )

                // fillMaxSize with Arrangement.Bottom pushes the button to the bottom of the
                // remaining space. Its enabled flag and text colour both depend on newPin being
                // non-empty. For example, null or "" gives white, disabled text, while "1" gives
                // black, enabled text.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(bottom = 30.dp),
                    verticalArrangement = Arrangement.Bottom
                ) {
                    // Continue Button
                    gradientButton(
                        "LANJUT",
                        if (newPin?.isNotEmpty() == true) Color.Black else Color.White,
                        Brush.horizontalGradient(listOf(Color(0xFFF1D3AC), Color(0xFFE5AE66))),
                        newPin?.isNotEmpty() == true,
                        Modifier
                            .fillMaxWidth()
                            .padding(16.dp)
                    ) { viewModel.validatePin() }
                }
            }
        }

        // The overlay is placed after the Scaffold, so it draws above it. isLoading arrives from
        // pinValid via ChangePinRoute.
        LoadingOverlay(isLoading = isLoading)

        // Show the error message in a snackbar
        if (message != null) {
            // The key is the same host state on every recomposition. While message stays non-null,
            // the snackbar shows once, and a different non-null message does not restart it. It
            // shows again only after message turns null and then non-null, because the effect
            // leaves and re-enters composition.
            LaunchedEffect(scaffoldState.snackbarHostState) {
                scaffoldState.snackbarHostState.showSnackbar(message.toString())
            }
        }
    }

    @Composable
    fun ChangePinRoute(
        vm: PinViewModel
    ) {
        // These defaults apply until each LiveData emits. pin has none, so newPin starts null and
        // the continue button stays disabled.
        val passwordVisible by vm.passwordVisible.observeAsState(false)
        val pinValid by vm.pinValid.observeAsState(false)
        val pinError by vm.pinError.observeAsState("")
        val error by vm.error.observeAsState()
        val pinComplete by vm.pin.observeAsState()

        // The overlay shows whenever pinValid is true. A null pinError becomes "", and
        // PinInputView treats "" as no error.
        ChangePinContent(
            isPinVisible = passwordVisible,
            isLoading = pinValid,
            errorPin = pinError ?: "",
            message = error,
            newPin = pinComplete
        )
    }

    @Composable
    fun PinInputView(
        errorPin: String,
        hasError: Boolean
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 30.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // factory runs once per view instance, so the listener is attached only once. update
            // runs on later recompositions with the current errorPin and hasError.
            AndroidView(
                factory = { context ->
                    ClearableInputView(context).apply {
                        setListener(object : ClearableInputView.Listener {
                            override fun onTextEntered(text: String) {
                                viewModel.onPinChanged(text)
                            }
                        })
                    }
                },
                update = { view ->
                    if (errorPin.isNotEmpty()) {
                        // The error is set only when errorPin is non-empty. A later empty value
                        // leaves any earlier error on the view.
                        view.error = errorPin
                    }
                    if (hasError) {
                        view.showPassword()
                    } else {
                        view.hidePassword()
                    }
                }
            )
        }
    }

    /**
     * setContent comes first, so the UI exists before the observer below can start the next
     * screen.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            ChangePinRoute(viewModel)
        }

        // Only a true value moves on. It passes the verified otp (in the old-PIN slot) and the
        // new PIN to the confirmation screen. CLEAR_TOP drops any activities above that screen if
        // it is already in the task. finish() removes this screen so Back does not return to it.
        viewModel.pinComplete.observe(this) { isSuccess ->
            if (isSuccess) {
                // otp and pin are read from the view model at the moment of success, and either
                // may be null. The otp fills the old-PIN argument of the confirmation intent.
                val intent = ConfirmationChangePinFromForogtPinActivity
                    .createIntent(
                        this,
                        viewModel.otp.value,
                        viewModel.pin.value)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                finish()
            }
        }

    }
}
