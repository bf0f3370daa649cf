/*
 * Collects an e-card number and signature after OTP verification and submits them through
 * SocialRegisterViewModel. That view model is built from the token, phone, OTP and dob passed in
 * the intent. Tapping register hides the keyboard and calls register with both pin entry texts.
 * registerResult then drives handleSignUpResult, which toggles the progress dialog and either
 * opens the success screen or shows a snackbar. The separate errorMessage stream shows snackbars
 * directly. progressDialog is assigned in onCreate before the observers that use it are attached.
 */
package com.telvilor.main.registration.google.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.registration.activity.SuccessRegisterUserWithCardActivity
import com.telvilor.main.registration.model.RegistrationWithCard
import com.google.android.material.snackbar.Snackbar
import me.philio.pinentry.PinEntryView
import app.network3.Resource
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.util.createProgressDialog
import app.util.hideKeyboard
import app.util.showErrorSnackbar
import app.registration.viewmodel2.SocialRegisterViewModel

class GoogleSignUpUserWithECardActivity : BaseActivity2(),View.OnClickListener {

    lateinit var progressDialog : ProgressDialog

    /**
     * The factory reads token, phone, OTP, dob, while createIntent takes tokenId, phone, dob, otp.
     * Values travel by key, so callers must pass dob before otp positionally.
     */
    private val viewModel by viewModel<SocialRegisterViewModel> {
        parametersOf(
            intent.getStringExtra(TOKEN),
            intent.getStringExtra(PHONE),
            intent.getStringExtra(OTP),
            intent.getStringExtra(DOB)
        )
    }
    companion object {
        fun createIntent(
            context: Context,
            tokenId: String,
            phone: String,
            dob: String,
            otp: String
        ): Intent {
            val intent = Intent(context, GoogleSignUpUserWithECardActivity::class.java)
            intent.putExtra(TOKEN, tokenId)
            intent.putExtra(PHONE, phone)
            intent.putExtra(DOB, dob)
            intent.putExtra(OTP, otp)
            return intent
        }

        private const val TOKEN = "GoogleSignUpUserWithECardActivity.TOKEN"
        private const val PHONE = "GoogleSignUpUserWithECardActivity.PHONE"
        private const val DOB = "GoogleSignUpUserWithECardActivity.DOB"
        private const val OTP = "GoogleSignUpUserWithECardActivity.OTP"
    }

    private fun handleErrorMessage(message: String) {
        showError(message)
    }

    /**
     * The loading flag is applied first, so the dialog is closed before navigating or showing an
     * error. On success, data is cast to RegistrationWithCard for the success screen; any other
     * type would throw ClassCastException. An error without a message shows nothing.
     */
    private fun handleSignUpResult(registerResult: Resource<out Any?>) {
        setLoading(registerResult.isLoading)

        if (registerResult.isSuccess) {
            this.startActivity(SuccessRegisterUserWithCardActivity.createIntent(
                applicationContext,
                registerResult.data as RegistrationWithCard
            ))
        } else if (registerResult.isError) {
            val errorMessage = registerResult.errorMessage?.toString()

            if (errorMessage != null) {
                showError(errorMessage)
            }
        }
    }

    private fun showError(errorMessage: String) {
        showErrorSnackbar(
            Snackbar.make(findViewById(android.R.id.content),
                errorMessage, Snackbar.LENGTH_LONG)
        )
    }

    private fun setLoading(loading: Boolean) {
        if (loading) {
            progressDialog.show()
        } else {
            progressDialog.dismiss()
        }
    }

    /**
     * Only the register button triggers an action. Both pin entry views are read as text at click
     * time, card number first and signature second, matching register's argument order.
     */
    override fun onClick(v: View?) {
        if (v?.id == findViewById<Button>(R.id.register_button).id) {
            hideKeyboard()
            val cardNumber = findViewById<PinEntryView>(R.id.pin_entry_view).text.toString()
            val signature = findViewById<PinEntryView>(R.id.pin_signature_view).text.toString()
            viewModel.register (cardNumber,signature)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_google_sign_up_user_with_e_card)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The progress dialog must exist before the two observers below are attached, since
        // setLoading uses the lateinit field.
        progressDialog = createProgressDialog(
            message = "Mohon Tunggu"
        )
        viewModel.errorMessage.observe(this, Observer { message ->
            handleErrorMessage(message)
        })

        viewModel.registerResult.observe(this, Observer { state ->
            handleSignUpResult(state)
        })
        // The terms and eye-icon views share this listener, but onClick acts only on
        // register_button.
        findViewById<Button>(R.id.terms_and_policy_button).setOnClickListener(this)
        findViewById<ImageView>(R.id.eye_icon).setOnClickListener(this)
        findViewById<Button>(R.id.register_button).setOnClickListener(this)
    }
}
