/*
 * Shows a password-reset request screen in Compose and connects it to a view model owned by the
 * activity. onCreate installs Screen as content. Screen turns six LiveData values into Compose
 * state and passes them, with callbacks that write back the email and the success flag, to
 * Content. Content draws the email field, the submit button, a success dialog, a loading overlay
 * and a failure snackbar, and sends analytics events on success and on each failure result.
 */
package com.telvilor.main.activities.v2

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.IconButton
import androidx.compose.material.Icon
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity
import dialog.MessageDialog
import app.forgotpassword.ForgotPasswordViewModel
import loading.LoadingOverlay
import app.network2.ErrorMessage2
import theme.AppTheme

class ForgotPasswordActivity : BaseActivity() {
    /**
     * viewModels scopes the view model to the activity, so its LiveData outlives configuration
     * changes and Screen picks up the same values after recreation.
     */
    private val viewModel by viewModels<ForgotPasswordViewModel>()

    /**
     * Content reads only its parameters, except the submit click, which calls the activity's
     * viewModel directly instead of a callback; every parameter has a default.
     */
    @Composable
    fun Content(
        email: String = "",
        dialogShown: Boolean = false,
        emailErrorMessage: String = "",
        onEmailChanged: (String) -> Unit = {},
        loadingState: Boolean = false,
        result: ErrorMessage2? = null,
        errorShown: Boolean = false,
        onFlagChanged: (Boolean) -> Unit = {},
    ) {
        // The scaffold state is created outside AppTheme so the failure effect at the end, which
        // sits outside the Scaffold, shows its snackbar in the same host.
        val scaffoldState = rememberScaffoldState()

        AppTheme {
            androidx.compose.material.Scaffold(
                scaffoldState = scaffoldState,
                topBar = {
                    TopAppBar(
                        title = { Text(text = "Forgot Password") },
                        navigationIcon = {
                            IconButton(onClick = { finish() }) {
                                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                            }
                        },
                        backgroundColor = Color.White,
                        contentColor = Color.Black
                    )
                },
                snackbarHost = { SnackbarHost(it) }
            ) {
                Column(
                    modifier = Modifier.padding(16.dp)
                ) {
                    Text(text = stringResource(id = R.string.forgot_pasword_description))
                    // The field turns to its error look while the email error flag is true, and
                    // the red message below is shown on that same flag.
                    TextField(
                        value = email,
                        onValueChange = onEmailChanged,
                        label = { Text("Email") },
                        isError = dialogShown,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                        maxLines = 1
                    )

                    if (dialogShown) {
                        Text(emailErrorMessage, color = Color.Red)
                    }

                    // Submitting returns nothing here; its outcome reaches the screen only through
                    // the view model's observed LiveData.
                    Button(
                        onClick = { viewModel.requestForgotPassword() },
                        modifier = Modifier.fillMaxWidth().padding(top = 16.dp)
                    ) {
                        Text(text = "Submit")
                    }
                }
                // The dialog is visible while the success flag is true, and any visibility change
                // it reports is written back with setSuccess.
                MessageDialog(
                    "Berhasil",
                    "Please check your email and follow\nthe instruction to reset your password.",
                    "Ok",
                    { finish() },
                    isShown = loadingState,
                    onShownChange = onFlagChanged
                )
                // Runs once each time success becomes true, not on every recomposition while it
                // stays true.
                if (loadingState) {
                    LaunchedEffect(Unit) {
                        sendSuccessClickEvent(R.string.ga_reset_password)
                    }
                }
            }
            // The overlay follows the view model's loading flag.
            LoadingOverlay(isLoading = errorShown)
        }

        result?.let {
            // Keyed on the result itself, so a new non-null result replacing an earlier one is
            // reported and shows its own snackbar.
            LaunchedEffect(it) {
                // The failure event is sent first because showSnackbar suspends until the snackbar
                // is dismissed or times out.
                sendFailedClickEvent(R.string.ga_reset_password)
                scaffoldState.snackbarHostState.showSnackbar(it.toString())
            }
        }
    }

    @Composable
    fun Screen(vm: ForgotPasswordViewModel) {
        // Until each LiveData emits, fields start empty or false; result has no initial value, so
        // it stays null and no snackbar appears.
        val email by vm.email.observeAsState("")
        val dialogShown by vm.emailError.observeAsState(false)
        val emailErrorMessage by vm.emailErrorMessage.observeAsState("")
        val result by vm.result.observeAsState()
        val errorShown by vm.loading.observeAsState(false)
        val loadingState by vm.success.observeAsState(false)

        // onEmailChanged is passed by name, while the other arguments are positional and follow
        // Content's parameter order, so loadingState carries the success flag and errorShown
        // carries the loading flag.
        Content(
            email,
            dialogShown,
            emailErrorMessage,
            onEmailChanged = { vm.setEmail(it) },
            loadingState,
            result,
            errorShown,
            onFlagChanged = { vm.setSuccess(it) }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            Screen(viewModel)
        }

        // The screen name is read from a string resource and set after the content is installed.
        setScreenName(getString(R.string.ga_forgot_password))
    }
}
