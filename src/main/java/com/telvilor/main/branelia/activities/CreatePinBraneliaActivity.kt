/*
 * Collects a new PIN on a Compose screen and, once the view model reports success, passes that PIN
 * to ConfirmationPinBraneliaActivity. Digits typed into the embedded ClearableInputView go to
 * vm.setPin, the LANJUT button calls vm.submitPin, and the success LiveData observed in onCreate
 * triggers openConfirmation. The view model is the one shared source of state: the composables
 * read its pin, error, visibility and loading values. When the confirmation screen returns
 * RESULT_OK, the loading flag is raised, which makes the input view clear itself.
 */
package com.telvilor.main.branelia.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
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
import com.telvilor.main.activities.BaseActivity
import com.google.gson.Gson
import logging.Logger
import branelia.viewmodel.CreatePinEntryViewModel
import app.ui.button.gradientButton
import app.input.ClearableInputView

class CreatePinBraneliaActivity : BaseActivity() {

    /**
     * Scoped to this activity by viewModels(), so the observer in onCreate and every composable
     * below share the same instance, and it survives configuration changes.
     */
    private val vm: CreatePinEntryViewModel by viewModels()

    /**
     * Registered as a property initializer so it exists before the activity starts, as the
     * Activity Result API requires.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onPinResult(this, result)
        }

    /**
     * Only RESULT_OK raises the loading flag. Any other code, such as the user backing out, leaves
     * it false as openConfirmation set it, so the input view is not cleared.
     */
    private fun onPinResult(
        activity: CreatePinBraneliaActivity,
        result: ActivityResult
    ) {
        if (result.resultCode == Activity.RESULT_OK) {
            // Raising loading makes PinInputField's update block call view.clear() on the next
            // recomposition.
            activity.vm.setLoading(true)
        }
    }

    /**
     * Resets loading to false first so that a later RESULT_OK moves it from false to true. That is
     * a real change in the observed Compose state, so the screen recomposes and the clear actually
     * runs.
     */
    private fun openConfirmation() {
        vm.setLoading(false)

        // The PIN held at this moment is packed into the intent; when the PIN is null, the let
        // block is skipped and intent is null.
        val intent = vm.getPin().value?.let {
            ConfirmationPinBraneliaActivity.createIntent(applicationContext, it)
        }

        resultLauncher.launch(Intent(intent))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            CreatePinScreen(vm = vm)
        }

        // Runs for each true value the success LiveData delivers while the activity is at least
        // started, so each successful submit opens the confirmation screen once.
        vm.getSuccess().observe(this) { successState ->
            if (successState) openConfirmation()
        }
    }

    @Composable
    fun CreatePinScreen(
        vm: CreatePinEntryViewModel
    ) {
        // Each observeAsState gives an initial value (empty error, false success and visibility)
        // used until the LiveData has one; pin and loading have none, so they start as null.
        val errorMessageState = vm.getErrorMessage().observeAsState("")
        val successState = vm.getSuccess().observeAsState(false)
        val passwordVisibilityState = vm.getPasswordVisible().observeAsState(false)
        val pinState = vm.getPin().observeAsState()

        val loadingState = vm.getLoadingState().observeAsState()

        // Logs the loading flag as JSON on every recomposition of this screen, for example true,
        // false or null.
        Logger.log(Gson().toJson(loadingState.value))

        return CreatePinContent(
            errorMessage = errorMessageState.value,
            success = successState.value,
            passwordVisible = passwordVisibilityState.value,
            pin = pinState.value,
            loadingState = loadingState.value
        )
    }

    @Composable
    fun CreatePinContent(
        errorMessage: String = "",
        success: Boolean = false,
        passwordVisible: Boolean,
        pin: String?,
        loadingState: Boolean?
    ) {
        return Scaffold(
            scaffoldState = rememberScaffoldState(),
            topBar = {
                TopAppBar(
                    title = {
                        Text(text = "Buat PIN")
                    },
                    navigationIcon = {
                        IconButton(
                            onClick = {
                                this.onBackPressed()
                            }
                        ) {
                            Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                    backgroundColor = Color.White
                )
            }
        ) {
            Column(
                modifier = Modifier
                    .padding(top = 30.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "Buat PIN Anda sebanyak 6 digit",
                    color = Color(0xFF393939),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    modifier = Modifier.padding(16.dp),
                    text = "PIN braneLia digunakan untuk masuk ke akun\nAnda dan bertransaksi",
                    color = Color(0xFF848484),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )
                // PIN VIEW Start
                PinInputField(
                    errorPin = errorMessage,
                    passwordVisible = passwordVisible,
                    loadingState = loadingState,
                )
                // PIN VIEW End

                Text(
                    text = if (passwordVisible) "Sembunyikan Pin" else "Lihat Pin",
                    modifier = Modifier
                        .padding(top = 32.dp)
                        .clickable {
                            // Flips the view model's visibility flag; the new value comes back
                            // through passwordVisible to both this label and the input view's
                            // showPassword or hidePassword call.
                            vm.togglePasswordVisibility()
                        },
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

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(bottom = 30.dp),
                    verticalArrangement = Arrangement.Bottom
                ) {
                    // Null or empty counts as incomplete: pin null gives null and "12" gives true.
                    // Because of the == true checks, null disables the button and turns its text
                    // white, just as false does.
                    val isPinCompleted = pin?.isNotEmpty()
                    // Buat PIN Button Start
                    gradientButton(
                        text = "LANJUT",
                        color = if (isPinCompleted == true) Color.Black else Color.White,
                        gradient = Brush.horizontalGradient(
                            listOf(Color(0xFFF1D3AC), Color(0xFFE5AE66))
                        ),
                        enabled = isPinCompleted == true,
                        onClick = vm::submitPin,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp)
                    )
                    // Buat PIN Button End
                }
            }
        }
    }

    @Composable
    fun PinInputField(
        errorPin: String,
        passwordVisible: Boolean,
        loadingState: Boolean?,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 30.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // factory runs once to build the view and attach the listener, while update runs again
            // whenever errorPin, passwordVisible or loadingState change. An empty errorPin leaves
            // whatever error the view already shows.
            AndroidView(
                factory = { ctx ->
                    ClearableInputView(ctx).apply {
                        setListener(object : ClearableInputView.Listener {
                            override
                            fun onTextEntered(text: String) {
                                // Each entry the view reports replaces the PIN in the view model,
                                // and through pinState this enables or disables LANJUT.
                                vm.setPin(text)
                            }
                        })
                    }
                }, update = { view ->
                    if (errorPin.isNotEmpty()) view.error = errorPin
                    if (loadingState == true) view.clear()

                    if (passwordVisible) {
                        // Called on every update pass, not only when visibility changes, so the
                        // view always matches the view model's flag.
                        view.showPassword()
                    } else {
                        view.hidePassword()
                    }
                }
            )
        }
    }
}
