/*
 * Runs the confirmation step of a PIN change, where the user types the new PIN again and confirms
 * it. The old and new PIN arrive as intent extras built by newIntent and are handed to a Koin view
 * model. ChangePinScreen turns the view model's LiveData into Compose state, ConfirmationBody lays
 * out the screen, and PinInputField hosts a classic ClearableInputView inside Compose. User
 * actions flow back the other way: typed text goes to setPin, the show/hide link to
 * togglePasswordVisible, and the button to submit. onCreate sets the content and watches the view
 * model's success flag to move on to the next screen.
 */
package com.telvilor.main.branelia.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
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
import app.network2.ErrorMessage2
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import branelia.viewmodel.ConfirmationChangePinViewModel

class ConfirmationChangePinActivity : BaseActivity() {

    // The old and new PIN from the launching intent are handed to the view model
    private val viewModel: ConfirmationChangePinViewModel by viewModel {
        // The Koin delegate is lazy, so this block runs on the first access of viewModel, which
        // happens in onCreate after the intent is set.
        val oldPin = intent.getStringExtra(KEY_OLD_PIN)
        val newPin = intent.getStringExtra(KEY_NEW_PIN)
        parametersOf(oldPin, newPin)
    }

    @Composable
    fun ChangePinScreen(vm: ConfirmationChangePinViewModel) {

        // Each read is given a starting value so the screen can draw before the LiveData emits;
        // error and message have none and start as null.
        val pinVisible by vm.passwordVisible.observeAsState(false)
        val loading by vm.loading.observeAsState(false)
        val pin by vm.pin.observeAsState("")
        val error by vm.error.observeAsState()
        val success by vm.message.observeAsState()

        ConfirmationBody(
            pinVisible = pinVisible,
            loading = loading,
            errorPin = pin,
            error = error,
            pin = success
        )
    }

    @Composable
    fun PinInputField(
        errorPin: String,
        showPin: Boolean
    ) {

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 30.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // factory runs only when the view is first created, so the listener is attached once;
            // update runs on every recomposition with the latest errorPin and showPin.
            AndroidView(
                factory = { ClearableInputView(it).apply {
                    setListener(object : ClearableInputView.Listener {
                        override fun onTextEntered(text: String) {
                            // Uses the activity's viewModel property rather than a parameter, so
                            // this composable depends on being called inside this activity.
                            viewModel.setPin(text)
                        }
                    })
                }},
                update = {
                    if (errorPin.isNotEmpty()) {
                        // Set only for a non-empty value; with an empty string the view's error is
                        // left as it was.
                        it.error = errorPin
                    }

                    if (showPin) {
                        // Called on each update, so the input's visibility always follows showPin,
                        // which comes from the view model's passwordVisible state.
                        it.showPassword()
                    } else {
                        it.hidePassword()
                    }
                }
            )
        }
    }

    @Composable
    fun ConfirmationBody(
        pinVisible: Boolean,
        loading: Boolean = false,
        errorPin: String = "",
        error: ErrorMessage2? = null,
        pin: String?
    ) {
        // Remembered across recompositions so the snackbar host and the LaunchedEffect below share
        // one host state.
        val scaffoldState = rememberScaffoldState()

        // The back arrow in the top bar sets RESULT_OK before finishing the activity.
        Scaffold(
            scaffoldState = scaffoldState,
            topBar = {
                TopAppBar(
                    title = {},
                    navigationIcon = {
                        IconButton(
                            onClick = {
                                setResult(RESULT_OK)
                                finish()
                            }
                        ) {
                            Icon(imageVector = Icons.Default.ArrowBack, contentDescription = null)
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
                    text = "Konfirmasi PIN braneLia Baru",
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
                PinInputField(errorPin, pinVisible)
                // Tapping only flips the flag in the view model; the label here and the input's
                // visibility both change when the observed passwordVisible value triggers a
                // recomposition.
                Text(
                    text = if (pinVisible) "Sembunyikan Pin" else "Lihat Pin",
                    modifier = Modifier
                        .padding(top = 32.dp)
                        .clickable { viewModel.togglePasswordVisible() },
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
                // fillMaxHeight together with Arrangement.Bottom pushes the button to the bottom
                // of the remaining space.
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .padding(bottom = 30.dp),
                    verticalArrangement = Arrangement.Bottom
                ) {
                    // The button is only enabled once a PIN has been entered
                    gradientButton(
                        "KONFIRMASI",
                        if (pin?.isNotEmpty() == true) Color.Black else Color.White,
                        Brush.horizontalGradient(listOf(Color(0xFFF1D3AC), Color(0xFFE5AE66))),
                        pin?.isNotEmpty() == true,
                        Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        { viewModel.submit() }
                    )
                }
            }
        }

        // Drawn after the Scaffold, so it is placed on top of the screen whenever loading is true.
        LoadingOverlay(isLoading = loading)

        error?.let {
            // The effect is keyed on the error itself, so each different non-null error shows
            // its own snackbar.
            LaunchedEffect(it) {
                // showSnackbar suspends until the snackbar is dismissed; if the error changes
                // meanwhile, the effect's coroutine is cancelled and restarted with the new key.
                scaffoldState.snackbarHostState.showSnackbar(it.toString())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            ChangePinScreen(viewModel)
        }

        // Observing with the activity as lifecycle owner delivers values only while it is active;
        // the comparison with true ignores both null and false. This activity is not finished
        // here; FLAG_ACTIVITY_CLEAR_TOP only closes activities above an existing
        // SuccessChangePinActivity in the task.
        viewModel.success.observe(this) { isSuccess ->
            if (isSuccess == true) {
                startActivity(
                    Intent(this, SuccessChangePinActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    }
                )
            }
        }
    }

    companion object {

        /**
         * These keys are private, so newIntent is the way to build an intent that this activity
         * reads its PINs from.
         */
        private const val KEY_OLD_PIN = "ConfirmationChangePinActivity.KEY_OLD_PIN"
        private const val KEY_NEW_PIN = "ConfirmationChangePinActivity.KEY_NEW_PIN"

        /**
         * Null PINs are stored as null extras; getStringExtra then returns null, and the view
         * model receives null for that value.
         */
        fun newIntent(context: Context, oldPin: String?, newPin: String?): Intent {
            return Intent(context, ConfirmationChangePinActivity::class.java).apply {
                putExtra(KEY_OLD_PIN, oldPin)
                putExtra(KEY_NEW_PIN, newPin)
            }
        }
    }
}
