/*
 * Shows a Compose screen where the user re-enters a PIN, backed by a CreatePinViewModel that Koin
 * builds with the PIN passed in the launching intent. onCreate sets the content to bindScreen,
 * which observes the view model's LiveData values and passes their current values into PinScreen,
 * so any change recomposes the screen. Typed text goes from ClearableInputView's listener to
 * viewModel.setPin, and the button calls submitPin. Loading, error and success values flow back
 * the same way. The intent should come from createIntent; without the extra, getStringExtra
 * returns null and that null is what the view model receives.
 */
package com.telvilor.main.branelia.activities

import android.app.Activity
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
import androidx.compose.runtime.State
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
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.activities.BaseActivity
import app.input.ClearableInputView
import loading.LoadingOverlay
import app.network2.ErrorMessage2
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import branelia.viewmodel.CreatePinViewModel

// Jetpack Compose-based Activity

class ConfirmationPinBraneliaActivity : BaseActivity() {

    // The PIN entered on the previous screen is handed to the view model for comparison
    private val viewModel: CreatePinViewModel by viewModel {
        // The delegate is lazy, so this lambda and the intent read run on the first access of
        // viewModel, which is inside setContent in onCreate, after the intent is available.
        parametersOf(intent.getStringExtra(CREATE_PIN))
    }

    companion object {
        /**
         * The same key is written in createIntent and read in the viewModel delegate, so both
         * sides must use this constant.
         */
        private const val CREATE_PIN = "ConfirmationPinBraneliaActivity.CREATE_PIN"

        /**
         * Builds the only launching intent shown here that carries the PIN extra the view model
         * needs.
         */
        fun createIntent(context: Context, createPin: String): Intent {
            return Intent(context, ConfirmationPinBraneliaActivity::class.java).apply {
                putExtra(CREATE_PIN, createPin)
            }
        }

    }

    /**
     * Draws from the parameter values alone, apart from the calls back into viewModel for the
     * visibility toggle, PIN entry and submit; bindScreen supplies fresh values on each
     * recomposition.
     */
    @Composable
    fun PinScreen(
        isPinVisible: Boolean,
        isLoading: Boolean = false,
        errorPin: String = "",
        isSuccess: Boolean = false,
        pendingResult: ErrorMessage2? = null,
        pinText: String?
    ) {
        // Remembered so the same snackbar host state survives recomposition and the LaunchedEffect
        // below can show snackbars on it.
        val scaffoldState = rememberScaffoldState()
        // The back icon sets RESULT_OK before finishing, so the caller gets OK even when the user
        // leaves without confirming.
        Scaffold(
                scaffoldState = scaffoldState,
                topBar = {
                    TopAppBar(
                        navigationIcon = {
                            IconButton(onClick = {
                                setResult(Activity.RESULT_OK)
                                finish()
                            }) {
                                Icon(Icons.Filled.ArrowBack, contentDescription = null)
                            }
                        },
                        title = {
                            Text(text = "Konfirmasi PIN")

                        },
                        backgroundColor = Color.White
                    )
                },
                snackbarHost = { SnackbarHost(it) },
                content = {
                    Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier
                        .fillMaxWidth().padding(top = 30.dp)){
                        Text(
                            text = "Masukkan kembali PIN Anda",
                            fontSize = 16.sp,
                            color = Color(0xFF393939),
                            fontWeight = FontWeight.Bold,
                        )
                        Text(
                            text = "PIN braneLia digunakan untuk masuk ke akun\nAnda dan bertransaksi",
                            modifier = Modifier
                                .padding(16.dp),
                            color = Color(0xFF848484),
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center
                        )

                        // A change to errorPin or isPinVisible makes the AndroidView's update
                        // block run again with the new values.
                        PinInputField(errorPin, isPinVisible)

                        // The label names the action, not the state: when the PIN is visible, it
                        // offers to hide it.
                        val state = if (isPinVisible) "Sembunyikan Pin" else "Lihat Pin"
                        Text(
                            text = state,
                            modifier = Modifier
                                .padding(top = 32.dp)
                                .clickable { viewModel.togglePasswordVisibility() },
                            color = Color(0xFF077E86),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )

                        Text(
                            text = "Hindari pengguaan kombinasi angka yang mudah ditebak, seperti tanggal lahir atau nomor telepon",
                            modifier = Modifier
                                .padding(20.dp),
                            color = Color(0xFF848484),
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center
                        )

                        // Keeps the button at the bottom of the screen
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(bottom = 30.dp),
                            verticalArrangement = Arrangement.Bottom
                        ) {
                            // pinText is null before any input arrives, and null?.isNotEmpty() is
                            // null, which is not equal to true, so the button starts disabled;
                            // "1234" gives true.
                            val buttonEnabled = pinText?.isNotEmpty() == true
                            // Black text when enabled and white when disabled, against the same
                            // gradient.
                            gradientButton(
                                text = "AKTIVASI",
                                color = if (buttonEnabled) Color.Black else Color.White,
                                gradient = Brush.horizontalGradient(
                                    listOf(Color(0xFFF1D3AC), Color(0xFFE5AE66))
                                ),
                                enabled = buttonEnabled,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(16.dp)
                            ) {
                                // The outcome is not returned here; it comes back through the
                                // loading, error-response and success LiveData observed in
                                // bindScreen.
                                viewModel.submitPin()
                            }
                        }

                    }

                }
            )
        // Emitted after the Scaffold and driven only by the loading value from the view model.
        LoadingOverlay(isLoading = isLoading)

        pendingResult?.let {
            // Keyed on the error itself. The snackbar is shown when pendingResult turns non-null,
            // and a different non-null error replacing it restarts the effect.
            LaunchedEffect(it) {
                // showSnackbar suspends until the snackbar is dismissed; the message text is the
                // ErrorMessage2's toString().
                scaffoldState.snackbarHostState.showSnackbar(
                    it.toString(),
                )
            }
        }
        // This runs once when success is reached, and this activity is not finished here, so back
        // navigation from the success screen returns to it.
        if (isSuccess){
            // With the Unit key, the effect launches again only if isSuccess goes false and then
            // true, because that makes it leave and re-enter composition.
            LaunchedEffect(Unit) {
                // Uses the application instance as the context, but starting through this
                // activity's startActivity puts the new screen on this activity's task.
                val intent = Intent(EzeelinkApplication.getInstance(),
                    SuccessActivationBraneliaActivity::class.java)
                startActivity(intent)
            }
        }
    }

    /**
     * observeAsState observes the LiveData with the composition's lifecycle owner; the initial
     * values (false, "", false, null) apply until each LiveData emits.
     */
    @Composable
    fun bindScreen(vm: CreatePinViewModel) {
        val isPinVisible = vm.getPasswordVisible().observeAsState(initial = false)
        val isLoading = vm.getLoading().observeAsState(initial = false)
        val errorPin = vm.getErrorMessage().observeAsState(initial = "")
        val isSuccess = vm.getSuccess().observeAsState(initial = false)
        val pendingResult = vm.getErrorResponse().observeAsState()
        val pinText = vm.getPin().observeAsState()

        // Each read helper returns state.value; reading .value during this composition is what
        // subscribes bindScreen to recompose when that LiveData changes. isSuccess is read through
        // readIsButtonEnabled.
        PinScreen(
            isPinVisible = readIsPinVisible(isPinVisible),
            isLoading = readIsLoading(isLoading),
            errorPin = readErrorPin(errorPin),
            isSuccess = readIsButtonEnabled(isSuccess),
            pendingResult = readPendingResult(pendingResult),
            pinText = readPinText(pinText)
        )
    }
    /**
     * These helpers only unwrap State values and add no logic of their own.
     */
    private fun readErrorPin(state: State<String>): String {
        return state.value
    }

    private fun readPendingResult(state: State<ErrorMessage2?>)
            : ErrorMessage2? {
        return state.value
    }
    private fun readIsButtonEnabled(state: State<Boolean>): Boolean {
        return state.value
    }

    private fun readPinText(state: State<String?>): String? {
        return state.value
    }

    private fun readIsPinVisible(state: State<Boolean>): Boolean {
        return state.value
    }

    private fun readIsLoading(state: State<Boolean>): Boolean {
        return state.value
    }

    /**
     * Hosts a classic Android view inside Compose, so its state is pushed in imperatively rather
     * than through parameters.
     */
    @Composable
    fun PinInputField(errorPin: String, isPinVisible: Boolean) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier

                .fillMaxWidth()
                .padding(top = 30.dp)
        ) {

            // factory runs once to create the view. update runs after creation and again whenever
            // the errorPin or isPinVisible values it captures change.
            AndroidView(
                modifier = Modifier,
                factory = { context ->
                    ClearableInputView(context).apply {
                        setListener(object : ClearableInputView.Listener {
                            override fun onTextEntered(text: String) {
                                // Every text the view reports is forwarded to the view model,
                                // which feeds the pinText that enables the button.
                                viewModel.setPin(text)
                            }
                        })
                    }
                },
                update = {
                    if (errorPin.isNotEmpty()) {
                        // An empty errorPin skips this assignment, so any error already set on the
                        // view stays as it is.
                        it.error = errorPin
                    }

                    if (isPinVisible) {
                        // Visibility is reapplied on each update call, even when the value is
                        // unchanged.
                        it.showPassword()
                    } else {
                        it.hidePassword()
                    }
                }
            )
        }
    }



    /**
     * Creating the content here is what first touches viewModel and builds it from the intent
     * extra.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            bindScreen(viewModel)
        }
    }
}
