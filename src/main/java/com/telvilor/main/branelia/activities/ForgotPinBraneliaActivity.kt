/*
 * Shows a Compose screen where the user enters a phone number to get a PIN reset code, backed by a
 * ResetPinViewModel supplied through Koin. ScreenContent observes the view model's phone, error
 * and loading LiveData and passes them into PhoneScreen. PhoneScreen draws the field, any error
 * text, the send button and a loading overlay, and sends each edit back through setPhone. The
 * button calls sendOtp, and when success emits, the observer registered in onCreate opens the OTP
 * verification activity with the returned mobile phone. A new intent carrying FROM_CONFIRM true
 * makes the screen finish with RESULT_OK.
 */
package com.telvilor.main.branelia.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.telvilor.main.activities.BaseActivity

import app.ui.button.gradientButton

import loading.LoadingOverlay

import logging.debugLog

import app.network2.ErrorMessage2

import org.koin.androidx.viewmodel.ext.android.viewModel

import branelia.viewmodel.ResetPinViewModel

/**
 * PhoneScreen's button calls the activity's viewModel field directly, while the other state comes
 * from the vm parameter of ScreenContent; both are the same instance because onCreate passes
 * viewModel in.
 */
class ForgotPinBraneliaActivity : BaseActivity() {

    /**
     * Koin's viewModel delegate resolves lazily and keeps the instance across configuration
     * changes for this activity.
     */
    private val viewModel: ResetPinViewModel by viewModel()

    @Composable
    fun PhoneTextField(phone: String?, onPhoneChange: (String) -> Unit = {}, error: ErrorMessage2?) {
        // Clearing focus when the Done key is pressed hides the soft keyboard.
        val keyboardController = LocalFocusManager.current
        // A null phone, before the LiveData has a value, is shown as an empty field; input is
        // single-line with a phone keypad.
        OutlinedTextField(
            value = phone.orEmpty(),
            onValueChange = onPhoneChange,
            label = { Text("No Handphone") },
            trailingIcon = {
                Icon(
                    imageVector = Icons.Filled.Phone,
                    contentDescription = null,
                    tint = if (error?.message?.isNotEmpty() == true) Color.Red else Color.White
                )
            },
            modifier = Modifier
                .padding(bottom = 24.dp)
                .fillMaxWidth(),
            colors = TextFieldDefaults.outlinedTextFieldColors(focusedBorderColor = Color(0xFF077E86), focusedLabelColor = Color(0xFF077E86)),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { keyboardController.clearFocus() }),
            maxLines = 1
        )
    }

    @Composable
    fun PhoneScreen(phone: String?, onPhoneChange: (String) -> Unit = {}, showDialog: Boolean?, error: ErrorMessage2?) {
        Scaffold(
            scaffoldState = rememberScaffoldState(),
            topBar = {
                TopAppBar(
                    title = { Text("Lupa PIN") },
                    navigationIcon = {
                        IconButton(onClick = { onBackPressed() }) {
                            Icon(Icons.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                    backgroundColor = Color.White
                )
            }
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "Masukan No Handphone Anda",
                    modifier = Modifier.padding(top = 32.dp),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = "Masukkan no handphone Anda untuk \nmendapatkan kode verifikasi",
                    modifier = Modifier.padding(top = 16.dp, bottom = 10.dp),
                    color = Color(0xFF848484),
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center
                )
                PhoneTextField(phone = phone, onPhoneChange = onPhoneChange, error = error)
                // An error object whose message is null or empty shows nothing here, so clearing
                // the message hides both this text and the red icon.
                if (error?.message?.isNotEmpty() == true) {
                    Text(
                        text = error?.message.orEmpty(),
                        color = Color.Red,
                        textAlign = TextAlign.Center
                    )
                }

                // The button is enabled, and its text turns black, only when the input has more
                // than 9 characters. For example, a 10-character number enables it, while 9
                // characters keep it disabled with white text.
                gradientButton(
                    text = "KIRIM",
                    enabled = phone != null && phone.length > 9,
                    color = if (phone != null && phone.length > 9) Color.Black else Color.White,
                    gradient = Brush.horizontalGradient(listOf(Color(0xFFF1D3AC), Color(0xFFE5AE66))),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 14.dp),
                    onClick = { viewModel.sendOtp() }
                )
            }
        }
        // Declared after the Scaffold, so the overlay is drawn over it; nothing is drawn while
        // loading has not emitted yet.
        if (showDialog != null) LoadingOverlay(isLoading = showDialog)
    }

    @Composable
    fun ScreenContent(vm: ResetPinViewModel) {
        // observeAsState yields null until each LiveData holds a value, which is why PhoneScreen
        // takes nullable arguments.
        val phone by vm.phone.observeAsState()
        val error by vm.error.observeAsState()
        val loading by vm.loading.observeAsState()
        PhoneScreen(
            phone = phone,
            onPhoneChange = { str -> vm.setPhone(str) },
            showDialog = loading,
            error = error
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { ScreenContent(viewModel) }
        // Bound to this activity's lifecycle, so the observer only runs while the activity is at
        // least started and is removed when it is destroyed.
        viewModel.success.observe(this) {
            debugLog("sukses")
            // The number from the success payload, not the text field, is handed to the
            // verification screen.
            startActivity(VerificationOTPBraneliaActivity.createIntent(this, it.mobilePhone))
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Coming back from the confirmation flow closes this screen too
        if (intent?.getBooleanExtra("FROM_CONFIRM", false) == true) {
            // The result is set before finish so that a caller that started this screen for a
            // result receives RESULT_OK.
            setResult(RESULT_OK)
            finish()
        }
    }

    companion object Launcher {
        /**
         * A null isFromConfirmPassport is stored as a null extra, which getBooleanExtra reads back
         * as its false default. FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
         * instance of this screen.
         */
        fun createIntent(context: Context, isFromConfirmPassport: Boolean?): Intent =
            Intent(context, ForgotPinBraneliaActivity::class.java).putExtra("FROM_CONFIRM", isFromConfirmPassport)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }
}
