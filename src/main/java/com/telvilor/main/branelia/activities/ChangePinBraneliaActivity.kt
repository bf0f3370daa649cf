/*
 * Lets the user enter a replacement PIN and, once the view model signals submission, passes the
 * old and new PIN on to the confirmation screen. The old PIN arrives as an intent extra and
 * becomes the parameter Koin uses to build the ChangePinViewModel. The Compose screen reads the
 * view model's LiveData values as parameters and sends typed text, visibility toggles and the
 * continue tap back to it. onCreate observes submitted and starts the confirmation activity
 * through resultLauncher, whose OK result calls setLoading(true).
 */
package com.telvilor.main.branelia.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import app.network2.ErrorMessage2
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import loading.LoadingOverlay
import app.account.passport.PinNavigationComposables
import androidx.compose.runtime.currentComposer
import branelia.viewmodel.ChangePinViewModel
import app.input.ClearableInputView

/**
 * braneLia Activity untuk Change PIN
 *
 * Activity ini berfungsi sebagai halaman input pin pengganti baru
 */

class ChangePinBraneliaActivity : BaseActivity() {

    companion object {
        /**
         * currentPin may be null, in which case the extra is stored as null and the view model
         * receives null as its parameter.
         */
        fun createIntent(context: Context, currentPin: String?) : Intent = Intent(context, ChangePinBraneliaActivity::class.java).apply {
            putExtra(KEY_OLD_PIN, currentPin)
        }

        /**
         * Key shared by createIntent and the view model factory, so both must use this constant
         * for the old PIN to arrive.
         */
        private const val KEY_OLD_PIN = "ChangePinBraneliaActivity.KEY_OLD_PIN"
    }

    /**
     * Built lazily on first access, which happens inside onCreate, so the launching intent and its
     * extra are already available.
     */
    private val viewModel: ChangePinViewModel by viewModel {
        parametersOf(intent.getStringExtra(KEY_OLD_PIN))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ChangePinScreen(viewModel)
        }

        // The observer is tied to this activity's lifecycle. Only a true value navigates, and
        // setLoading(false) runs right after the launch call.
        viewModel.submitted.observe(this) {
            if (it) {
                // Both PIN values are read at this moment from their LiveData and may be null if
                // nothing was set yet.
                val goToConfirmationIntent = Intent(ConfirmationChangePinActivity.newIntent(this, viewModel.oldPin.value, viewModel.newPin.value))
                resultLauncher.launch(goToConfirmationIntent)
                viewModel.setLoading(false)
            }
        }
    }

    /**
     * Turns each LiveData into Compose state with a starting value used until the first emission.
     * Note the mapping: enabled drives the loading overlay and loading becomes errorFlag.
     */
    @Composable
    fun ChangePinScreen(vm: ChangePinViewModel) {
        val pinVisible = vm.ready.observeAsState(false)
        val loadingValue = vm.enabled.observeAsState(false)
        val errorPin = vm.error.observeAsState("")
        val message = vm.message.observeAsState()
        val newPin = vm.newPin.observeAsState()
        val errorFlag = vm.loading.observeAsState()
        ChangePin(
            pinVisible = pinVisible.value,
            loading = loadingValue.value,
            errorMessage = errorPin.value,
            messageModel = message.value,
            newPin = newPin.value,
            errorFlag = errorFlag.value
        )
    }

    /**
     * Draws the stateless screen from the values given, except that taps and input are sent
     * straight to the activity's viewModel rather than to vm.
     */
    @Composable
    fun ChangePin(
        pinVisible : Boolean,
        loading : Boolean = false,
        errorMessage : String = "",
        messageModel: ErrorMessage2? = null,
        newPin: String?,
        errorFlag: Boolean?
    ) {
        val scaffoldState = rememberScaffoldState()
        // For example, null or "" gives false (greyed, disabled button), while "1" gives true.
        val enabledButton = newPin?.isNotEmpty() == true

        Scaffold(
            scaffoldState = scaffoldState,
            topBar = {
                TopAppBar(
                    title = { PinNavigationComposables.pinTitle(currentComposer, 0) },
                    navigationIcon = {
                        IconButton(onClick = {
                            onBackPressed()
                        }, content = { PinNavigationComposables.backButton(currentComposer, 0) })
                    },
                    backgroundColor = Color.White
                )
            },
            snackbarHost = { PinNavigationComposables.bottomBar(it, currentComposer, 0) }
        ) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(top = 30.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text("Buat PIN braneLia Baru", color = Color(0xFF393939), fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text("PIN braneLia digunakan untuk masuk ke akun\nAnda dan bertransaksi",
                    modifier = Modifier.padding(16.dp),
                    color = Color(0xFF848484),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )
                ErrorPinView(errorPin = errorMessage, passwordVisible = pinVisible, errorFlag = errorFlag)
                Text( if (pinVisible) "Sembunyikan Pin" else "Lihat Pin",
                    color = Color(0xFF077E86),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(top = 32.dp).clickable {
                        // Flips ready, which comes back as pinVisible and both relabels this text
                        // and shows or hides the PIN in the input.
                        viewModel.toggleReady()
                    }
                )
                Text("Hindari pengguaan kombinasi angka yang mudah ditebak, seperti tanggal lahir atau nomor telepon",
                    color = Color(0xFF848484),
                    fontSize = 12.sp,
                    modifier = Modifier.padding(20.dp),
                    textAlign = TextAlign.Center
                )
                Column (
                    modifier = Modifier.fillMaxSize().padding(bottom = 30.dp),
                    verticalArrangement = Arrangement.Bottom
                ) {
                    gradientButton(
                        text = "LANJUT",
                        color = if (enabledButton) Color.Black else Color.White,
                        gradient = Brush.horizontalGradient(listOf(Color(0xFFF1D3AC), Color(0xFFE5AE66))),
                        enabled = enabledButton,
                        modifier = Modifier.fillMaxWidth().padding(16.dp)
                    ) {
                        // Only reachable when enabledButton is true, that is, when a non-empty new
                        // PIN exists.
                        viewModel.validatePin()
                    }
                }
            }
        }
        // Placed after the Scaffold so it is drawn above the screen content.
        LoadingOverlay(isLoading = loading)
        if (messageModel != null) {
            // The key is the same SnackbarHostState on every recomposition, so the snackbar shows
            // once while messageModel stays non-null. It shows again only after messageModel
            // becomes null and then non-null, which takes the effect out of composition and back
            // in.
            LaunchedEffect(scaffoldState.snackbarHostState) {
                scaffoldState.snackbarHostState.showSnackbar(messageModel.toString())
            }
        }
    }

    /**
     * Hosts the classic ClearableInputView inside Compose and copies the current error, reset flag
     * and visibility onto it each time update runs.
     */
    @Composable
    fun ErrorPinView(errorPin : String, passwordVisible: Boolean, errorFlag: Boolean?) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(top = 30.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AndroidView(
                factory =  {
                    ClearableInputView(it).apply {
                        // The factory runs once per view, so this listener is attached once and
                        // every text entry is forwarded to setNewPin.
                        setListener(object: ClearableInputView.Listener {
                            override fun onTextEntered(text: String) {
                                viewModel.setNewPin(text)
                            }
                        })
                    }
                },
                update = {
                            if (errorPin.isNotEmpty()) {
                                // Only non-empty errors are applied, so an empty errorPin leaves
                                // whatever error the view already shows.
                                it.error = errorPin
                            }
                            if (errorFlag == true) {
                                // While errorFlag, fed from the view model's loading value, is
                                // true, every run of update empties the input.
                                it.clear()
                            }
                            if (passwordVisible) {
                                // Visibility is applied on every update, so the view always
                                // follows pinVisible.
                                it.showPassword()
                            } else {
                                it.hidePassword()
                            }
                }
            )
        }
    }

    /**
     * Registered during construction, as the Activity Result API requires registration before the
     * activity starts.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            // An OK result sets loading to true, which reaches ErrorPinView as errorFlag and
            // clears the entered PIN.
            viewModel.setLoading(true)
        }
    }
}
