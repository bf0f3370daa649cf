/*
 * Confirms a new PIN in the forgot-PIN flow. The activity receives the old and new PIN as intent
 * extras, hands them to a Koin-built ChangePinOtpViewModel, and renders a Compose screen driven by
 * that view model's LiveData. Text from the embedded input view goes to setPin, the visibility
 * link calls togglePasswordVisible, and the confirm button calls submit. When success emits true,
 * the activity starts ForgotPinBraneliaActivity and finishes itself. Meanwhile, loading drives an
 * overlay and error drives a snackbar.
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

import app.ui.button.gradientButton

import com.telvilor.main.activities.BaseActivity

import app.input.ClearableInputView

import loading.LoadingOverlay

import network.ErrorMessage

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

import branelia.viewmodel.ChangePinOtpViewModel

class ConfirmationChangePinFromForogtPinActivity : BaseActivity() {

    /**
     * Koin's viewModel delegate is lazy, so the extras are read on first access in onCreate, once
     * the intent is available; a missing extra reaches the view model as null.
     */
    private val viewModel: ChangePinOtpViewModel by viewModel {
        parametersOf(
            intent.getStringExtra(KEY_OLD_PIN),
            intent.getStringExtra(KEY_NEW_PIN)
        )
    }

    companion object {

        /**
         * Both keys are private and prefixed with the class name; createIntent is their only
         * writer and the viewModel factory their only reader.
         */
        private const val KEY_OLD_PIN =
            "ConfirmationChangePinFromForogtPinActivity.KEY_OLD_PIN"

        private const val KEY_NEW_PIN =
            "ConfirmationChangePinFromForogtPinActivity.KEY_NEW_PIN"

        /**
         * Either PIN may be null; putExtra stores the null, and getStringExtra later returns null
         * for it.
         */
        fun createIntent(
            context: Context,
            oldPin: String?,
            newPin: String?
        ): Intent {
            val intent = Intent(
                context,
                ConfirmationChangePinFromForogtPinActivity::class.java
            )
            intent.putExtra(KEY_OLD_PIN, oldPin)
            intent.putExtra(KEY_NEW_PIN, newPin)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            ConfirmationContent(viewModel)
        }

        // The activity is the lifecycle owner, so the observer only receives values while the
        // activity is started; false and null are ignored, and finish removes this screen so back
        // does not return to it.
        viewModel.success.observe(this) { success ->
            if (success == true) {
                startActivity(
                    ForgotPinBraneliaActivity.createIntent(this, true)
                )
                finish()
            }
        }
    }

    @Composable
    fun ConfirmationContent(vm: ChangePinOtpViewModel) {
        // observeAsState turns each LiveData into Compose state, so any new value recomposes the
        // screen; the given defaults apply until the LiveData has a value, while error and pin
        // start as null.
        val passwordVisible by vm.passwordVisible.observeAsState(false)
        val loading by vm.loading.observeAsState(false)
        val errorMessage by vm.message.observeAsState("")
        val error by vm.error.observeAsState()
        val pin by vm.pin.observeAsState()

        VerificationPin(
            passwordVisible = passwordVisible,
            loading = loading,
            errorMessage = errorMessage,
            error = error,
            pin = pin
        )
    }

    /**
     * Apart from the snackbar state, everything shown comes from the parameters, while user
     * actions go to the activity's viewModel property, the same instance ConfirmationContent
     * passes in as vm.
     */
    @Composable
    fun VerificationPin(
        passwordVisible: Boolean,
        loading: Boolean = false,
        errorMessage: String = "",
        error: ErrorMessage? = null,
        pin: String?,
    ) {
        // Remembered so one snackbar host survives recompositions and the LaunchedEffect below can
        // post to it.
        val scaffoldState = rememberScaffoldState()

        Scaffold(
            scaffoldState = scaffoldState,
            topBar = {
                TopAppBar(
                    title = {
                        Text(text = "PIN braneLia")
                    },
                    navigationIcon = {
                        IconButton(
                            onClick = {
                                onBackPressed()
                            }
                        ) {
                            Icon(
                                imageVector = Icons.Filled.ArrowBack,
                                contentDescription = null
                            )
                        }
                    },
                    backgroundColor = Color.White,
                )
            },
            snackbarHost = {
                SnackbarHost(it)
            }
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 30.dp)
            ) {
                Text(
                    text = "Konfirmasi PIN braneLia Baru",
                    color = Color(0xFF393939),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )

                Text(
                    text = "PIN braneLia digunakan untuk masuk ke akun\n" +
                            "Anda dan bertransaksi",
                    modifier = Modifier.padding(16.dp),
                    color = Color(0xFF848484),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                )

                // Gets the view model's message string, not the error object, which is shown in
                // the snackbar instead.
                PinInput(errorMessage, passwordVisible)

                Text(
                    text = if (passwordVisible) "Sembunyikan Pin" else "Lihat Pin",
                    modifier = Modifier
                        .padding(top = 32.dp)
                        .clickable {
                            // Flipping the flag in the view model changes both this label's text
                            // and the input's masking on the next recomposition.
                            viewModel.togglePasswordVisible()
                        },
                    color = Color(0xFF077E86),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )

                Text(
                    text = "Hindari pengguaan kombinasi angka yang mudah ditebak, seperti tanggal lahir atau nomor telepon",
                    modifier = Modifier.padding(20.dp),
                    color = Color(0xFF848484),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                )

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(bottom = 30.dp),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Text colour and enabled share one check, so a null or empty pin gives a
                    // white label on a disabled button, and any input such as "1" makes it black
                    // and enabled.
                    gradientButton(
                        text = "KONFIRMASI",
                        color = if (pin?.isNotEmpty() == true) Color.Black else Color.White,
                        gradient = Brush.horizontalGradient(
                            listOf(
                                Color(0xFFF1D3AC),
                                Color(0xFFE5AE66),
                            )
                        ),
                        enabled = pin?.isNotEmpty() == true,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        onClick = {
                            viewModel.submit()
                        }
                    )
                }
            }
        }

        LoadingOverlay(isLoading = loading)

        // Shows the error message in the snackbar
        if (error != null) {
            // The key is the error itself, so each different non-null error shows its own
            // snackbar.
            LaunchedEffect(error) {
                // showSnackbar suspends until the snackbar is dismissed; if error changes
                // meanwhile, this effect is cancelled and a new one starts with the new text,
                // which is whatever ErrorMessage's toString returns.
                scaffoldState.snackbarHostState.showSnackbar(error.toString())
            }
        }
    }

    @Composable
    fun PinInput(errorPin: String, passwordVisible: Boolean) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 30.dp)
        ) {
            // factory runs once to build the view and attach the listener; update runs after it
            // and again whenever errorPin or passwordVisible change.
            AndroidView(
                factory = {
                    ClearableInputView(it).apply {
                        setListener(object : ClearableInputView.Listener {
                            override fun onTextEntered(text: String) {
                                // Every text the view reports goes to setPin; the confirm button
                                // reads vm.pin rather than this text.
                                viewModel.setPin(text)
                            }
                        })
                    }
                },
                update = {
                    if (errorPin.isNotEmpty()) {
                        // Only a non-empty message is written, so an empty one leaves whatever
                        // error the view already shows.
                        it.error = errorPin
                    }
                    if (passwordVisible) {
                        it.showPassword()
                    } else {
                        it.hidePassword()
                    }
                }
            )
        }
    }

}
