/*
 * Screen that asks for the current PIN before the PIN can be changed, built in Compose on top of
 * LiveData from VerifyPinViewModel. Text typed into the input view goes to setPin. The resulting
 * pin value enables the LANJUT button, which calls verifyPin. When success emits true, the
 * observer set up in onCreate opens ChangePinBraneliaActivity with the entered pin. The forgot-PIN
 * link opens ForgotPinBraneliaActivity through resultLauncher, and a RESULT_OK return also closes
 * this screen. Errors appear on the input field or in a snackbar.
 */
package com.telvilor.main.branelia.activities

import android.app.Activity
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
import loading.LoadingOverlay
import app.input.ClearableInputView
import app.network2.ErrorMessage2
import org.koin.androidx.viewmodel.ext.android.viewModel
import branelia.viewmodel.VerifyPinViewModel

class VerificationPinBraneliaActivity : BaseActivity() {

    /**
     * Resolved lazily through Koin on first access, so the same instance is shared by the
     * composables and the success observer.
     */
    private val viewModel by viewModel<VerifyPinViewModel>()

    /**
     * Registered as a property initializer so registration happens during construction, before the
     * activity is started, which the Activity Result API requires.
     */
    private val resultLauncher = registerForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if(result.resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK closes this screen; a cancelled forgot-PIN flow returns the user
            // here.
            finish()
        }
    }

    @Composable
    fun Content(vm: VerifyPinViewModel) {
        // Until each LiveData emits, busy is false, errorBody is an empty string and the remaining
        // values are null.
        val busy by vm.loading.observeAsState(false)
        val errorBody by vm.message.observeAsState("")
        val enabled by vm.success.observeAsState()
        val errorPhone by vm.secondaryError.observeAsState()
        val pin by vm.pin.observeAsState()
        val errorPin by vm.error.observeAsState()

        VerificationBody(
            busy,
            errorBody,
            enabled,
            errorPhone,
            pin,
            errorPin
        )
    }

    @Composable
    fun VerificationBody(
        busy: Boolean = false,
        errorBody: String = "",
        enabled: Boolean?,
        errorPhone: ErrorMessage2? = null,
        pin: String?,
        errorPin: ErrorMessage2? = null
    ) {
        // Remembered so the same snackbar host survives recompositions triggered by the observed
        // values.
        val scaffoldState = rememberScaffoldState()

        Scaffold(
            scaffoldState = scaffoldState,
            topBar = {
                TopAppBar(
                    title = {
                        /**
                         * Title text
                         */
                        Text(
                            text = "Ubah PIN"
                        )
                    },
                    navigationIcon = {
                        /**
                         * Back button
                         */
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
                    backgroundColor = Color.White
                )
            },
            snackbarHost = {
                SnackbarHost(it)
            }
        ) {paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 30.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "Masukan PIN Anda Saat ini",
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

                /**
                 * PIN field
                 */
                PinInputField(
                    errorPin = errorBody,
                    errorState = errorPin
                )

                /**
                 * Forgot branelia pin
                 */
                Text(
                    text = "Lupa PIN BraneLia Anda?",
                    modifier = Modifier
                        .padding(top = 32.dp)
                        .clickable {
                            val intent = Intent(
                                this@VerificationPinBraneliaActivity,
                                ForgotPinBraneliaActivity::class.java
                            )

                            resultLauncher.launch(intent)
                        },
                    color = Color(0xFF077E86),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )

                /**
                 * Lanjut button
                 */
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(bottom = 30.dp),
                    verticalArrangement = Arrangement.Bottom
                ) {
                    // Both colour and enablement come from pin: a null or empty pin gives a
                    // disabled button with white text, while "1" gives an enabled button with
                    // black text.
                    gradientButton(
                        text = "LANJUT",
                        color = if(pin?.isNotEmpty() == true) Color.Black else Color.White,
                        gradient = Brush.horizontalGradient(
                            listOf(Color(0xFFF1D3AC), Color(0xFFE5AE66))
                        ),
                        enabled = pin?.isNotEmpty() == true,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp)
                    ) {
                        // Uses the activity's viewModel property; it is the same instance that
                        // Content receives from onCreate.
                        viewModel.verifyPin()
                    }
                }
            }
        }

        // Composed after the Scaffold, so the overlay is drawn over the whole screen while busy is
        // true.
        LoadingOverlay(isLoading = busy)

        /**
         * Show the secondary error as a snackbar
         */
        if(errorPhone != null) {
            // The key is the host state, which stays the same object. The snackbar therefore
            // launches when errorPhone becomes non-null and is not relaunched while it stays
            // non-null.
            LaunchedEffect(scaffoldState.snackbarHostState) {
                scaffoldState.snackbarHostState.showSnackbar(errorPhone.toString())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Content is given the activity's view model, so the UI and the observer below react to
        // the same LiveData.
        setContent {
            Content(viewModel)
        }

        // Observes with the activity as lifecycle owner, so it only receives updates while the
        // activity is active. A false value does nothing.
        viewModel.success.observe(this) {
            if(it) {
                // This activity is not finished here, so it stays in the back stack under the
                // change-PIN screen. pin.value is passed as it stands and may be null.
                startActivity(ChangePinBraneliaActivity.createIntent(this, viewModel.pin.value))
            }
        }
    }

    @Composable
    fun PinInputField(
        errorPin: String,
        errorState: ErrorMessage2?
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 30.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // factory runs once to create and wire the view. update runs on every recomposition
            // and pushes the latest error arguments into that view.
            AndroidView(
                factory = { ctx ->
                    ClearableInputView(ctx).apply {
                        setListener(object : ClearableInputView.Listener {
                            override fun onTextEntered(text: String) {
                                // Every entry is forwarded to the view model, which updates the
                                // pin LiveData that controls the LANJUT button.
                                viewModel.setPin(text)
                            }
                        })
                    }
                },
                update = { view ->
                    if(errorPin.isNotEmpty()) {
                        // The errorBody string takes priority over the error object. For example,
                        // errorPin "" with errorState.message "salah" skips this branch and shows
                        // "salah" instead.
                        view.error = errorPin
                    } else if(errorState?.message?.isEmpty() == false) {
                        view.error = errorState.message ?: "Eror"
                    }
                }
            )
        }
    }
}
