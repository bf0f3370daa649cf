/*
 * Runs a screen where the user types a verification code sent by SMS and can ask for the code
 * again. The phone number travels from createIntent, through the intent extra, into the Koin-built
 * ResetPinOtpViewModel. ScreenContent turns the view model's LiveData into Compose state and hands
 * it down to VerificationContent and showDialog. Typing a code updates the view model, and LANJUT
 * asks it to verify the code. The verifyResult observer in onCreate then opens
 * ChangePinFromForgotPinActivity. A countdown in seconds decides when a resend is allowed. An
 * error for which isCode0098() returns true opens a dialog and stops that countdown.
 */
package com.telvilor.main.branelia.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import app.ui.button.gradientButton
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity
import app.input.ClearableInputView
import loading.LoadingOverlay
import network.ErrorMessage
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import branelia.viewmodel.ResetPinOtpViewModel

class VerificationOTPBraneliaActivity : BaseActivity() {

    /**
     * Created lazily on first access, so the intent is already set when Koin builds it. The phone
     * is null if the activity was started without the extra or with a null number.
     */
    private val viewModel: ResetPinOtpViewModel by viewModel {
        parametersOf(intent.getStringExtra(KEY_PHONE_NUMBER))
    }

    @Composable
    fun ScreenContent(vm: ResetPinOtpViewModel) {
        // observeAsState with no initial value yields null until each LiveData first emits, which
        // is why every parameter passed down is nullable.
        val phone by vm.phone.observeAsState()
        // The names cross over: vm.sendError feeds otpError, which drives the dialog, while
        // vm.otpError feeds pinError, which is shown on the input field.
        val otpError by vm.sendError.observeAsState()
        val pinError by vm.otpError.observeAsState()
        val otpLoading by vm.otpLoading.observeAsState()
        val seconds by vm.seconds.observeAsState()
        val otp by vm.otp.observeAsState()

        // Held with remember, so it survives recomposition but starts again as false when the
        // activity is recreated.
        val openDialog = remember { mutableStateOf(false) }

        VerificationContent(
            openDialog,
            phone,
            otpError,
            pinError,
            seconds,
            otpLoading,
            otp,
        )
        // Reads the same openDialog state that VerificationContent sets from its LaunchedEffect
        // and that the dialog's dismiss and OKE actions clear.
        showDialog(openDialog = openDialog, otpError)
    }

    @Composable
    fun OtpInputField(
        error: ErrorMessage?,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 30.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The factory runs once, so the view and its listener are built a single time. update
            // runs again whenever the error passed in changes.
            AndroidView(
                factory = { context ->
                    ClearableInputView(context).apply {
                        showPassword()
                        setListener(object : ClearableInputView.Listener {
                            override fun onTextEntered(text: String) {
                                // Pushes each entered text into the view model. That changes
                                // vm.otp, which in turn enables or disables the LANJUT button.
                                viewModel.setOtp(text)
                            }
                        })
                    }
                },
                update = { view ->
                    if (error?.message?.isNotEmpty() == true) {
                        // Only a non-empty message is written. A later null or empty error leaves
                        // whatever error the view already holds.
                        view.error = error.message ?: ""
                    }
                }
            )
        }
    }

    @Composable
    fun VerificationContent(
        openDialog: MutableState<Boolean>,
        phone: String?,
        errorOtp: ErrorMessage?,
        errorPin: ErrorMessage?,
        seconds: Int?,
        loading: Boolean?,
        otp: String?,
    ) {
        Scaffold(
            scaffoldState = rememberScaffoldState(),
            topBar = {
                TopAppBar(
                    title = {},
                    navigationIcon = {
                        IconButton(
                            onClick = {
                                onBackPressed()
                            },
                        ) {
                            Icon(Icons.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                    backgroundColor = Color.White,
                )
            },
            snackbarHost = { SnackbarHost(it) },
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 30.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = "Masukkan Kode Verifikasi",
                    color = Color(0xFF393939),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )

                Text(
                    text = buildAnnotatedString {
                        // A String? in a template prints as null, so this line reads "...ke nomor
                        // null" until phone has emitted.
                        append("Kode verifikasi telah dikirim melalui sms ke nomor $phone")
                        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                            append("")
                        }
                    },
                    modifier = Modifier.padding(16.dp),
                    color = Color(0xFF848484),
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                )

                OtpInputField(
                    errorPin,
                )

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 42.dp),
                    horizontalArrangement = Arrangement.Center,
                ) {

                    Text(
                        text = "Belum Mendapatkan Kode? ",
                        modifier = Modifier.padding(bottom = 12.dp),
                        color = Color(0xFF393939),
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                    )

                    // Click and colour follow the same test. While seconds is above zero, for
                    // example 5, the label is grey and clicks are ignored. When seconds is null or
                    // 0 the label is teal, and a click calls sendOtp and then restarts the timer.
                    Text(
                        text = "Kirim Ulang",
                        modifier = Modifier
                            .padding(bottom = 12.dp)
                            .clickable {
                                // Resending is only possible once the countdown has finished
                                if (seconds == null || seconds == 0) {
                                    viewModel.sendOtp()
                                    viewModel.startTimer()
                                }
                            },
                        color = Color(if (seconds != null && seconds != 0) 0xFFF4F4F4 else 0xFF077E86),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                    )

                    // null hides the counter altogether, 0 shows an empty text, and 12 shows "( 12
                    // )".
                    if (seconds != null) {
                        Text(
                            text = if (seconds == 0) "" else "( $seconds )",
                            modifier = Modifier.padding(start = 10.dp),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }

                // This file keeps no count of resends. The limit stated here only appears to the
                // user through the sendError dialog.
                Text(
                    text = "Anda memiliki batas maksimal kirim ulang OTP \nsebanyak 3 kali ",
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
                ) {
                    // Both the label colour and enabled test whether otp is non-empty. With otp
                    // null or "" the button is disabled and its text is white. The verification
                    // result comes back through verifyResult, observed in onCreate, not through
                    // this callback.
                    gradientButton(
                        text = "LANJUT",
                        color = if (otp?.isNotEmpty() == true) Color.Black else Color.White,
                        gradient = Brush.horizontalGradient(
                            listOf(Color(0xFFF1D3AC), Color(0xFFE5AE66))
                        ),
                        enabled = otp?.isNotEmpty() == true,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        onClick = {
                            viewModel.verifyOtp()
                        }
                    )
                }
            }
        }

        // Until otpLoading first emits, no overlay is composed at all. After that, its visibility
        // follows the boolean.
        if (loading != null) {
            LoadingOverlay(isLoading = loading)
        }

        // This runs once for each new sendError that holds this code, not on every recomposition.
        // It opens the dialog and stops the resend countdown.
        if (errorOtp?.isCode0098() == true) {
            LaunchedEffect(errorOtp) {
                openDialog.value = true
                viewModel.stopTimer()
            }
        }
    }

    @Composable
    fun showDialog(openDialog: MutableState<Boolean>, error: ErrorMessage?) {
        // The dialog is composed only while the flag is true. Both the outside-dismiss and the OKE
        // button set it back to false, and it only reopens when the LaunchedEffect in
        // VerificationContent runs again.
        if (openDialog.value) {
            Dialog(
                onDismissRequest = { openDialog.value = false }
            ) {
                Column(
                    modifier = Modifier.background(Color(0xFFFFFFFFFF)),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Column(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color.White)
                            .padding(25.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_maximum_otp),
                            contentDescription = null,
                        )

                        Text(
                            text = "Mencapai Batas Maksimal \nKirim OTP",
                            modifier = Modifier.padding(top = 14.dp, bottom = 12.dp),
                            color = Color(0xFF393939),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                        )

                        // Shows the message from the same error that opened the dialog, or nothing
                        // if it has no message.
                        Text(
                            text = error?.message ?: "",
                            modifier = Modifier.padding(bottom = 32.dp),
                            color = Color(0xFF848484),
                            textAlign = TextAlign.Center,
                        )

                        gradientButton(
                            text = "OKE",
                            color = Color.Black,
                            gradient = Brush.horizontalGradient(
                                listOf(Color(0xFFF1D3AC), Color(0xFFE5AE66))
                            ),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            onClick = { openDialog.value = false }
                        )
                    }
                }
            }
        }
    }

    /**
     * Content is set first, and the result observer is registered after it. The observer is tied
     * to this activity's lifecycle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ScreenContent(vm = viewModel)
        }

        // Each emission starts the next screen with whatever otp holds at that moment. This
        // activity is not finished, so going back returns here. LiveData hands its latest value to
        // a new observer, so a recreated activity whose view model already has a result starts the
        // next screen again.
        viewModel.verifyResult.observe(this) {
            startActivity(ChangePinFromForgotPinActivity.createIntent(this,
                viewModel.otp.value))
        }
    }

    companion object {
        /**
         * Prefixed with the class name so it does not clash with extras of other screens. It is
         * read back in the viewModel initializer.
         */
        private const val KEY_PHONE_NUMBER = "VerificationOTPBraneliaActivity.KEY_PHONE_NUMBER"
        /**
         * The only builder for this screen's intent. A null phoneNumber is stored as given, and
         * the view model then receives null.
         */
        fun createIntent(context: Context, phoneNumber: String?): Intent {
            return Intent(context, VerificationOTPBraneliaActivity::class.java)
                .putExtra(KEY_PHONE_NUMBER, phoneNumber)

        }
    }
}
