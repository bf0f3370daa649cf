/*
 * Runs the OTP entry step that follows a Google sign-in. The OTP, token, phone and date of birth
 * from the launching intent go into an OtpViewModel. The activity then reacts to that view model's
 * LiveData streams. Tapping verify sends the pin text to verifyOtp, and a successful
 * verifyOtpResult forwards the view model's token, phone and dob plus the entered code to the
 * e-card sign-up screen. The edit button opens an OtpDialog whose number goes to
 * submitPhoneNumber. The shared progressDialog is lateinit, so it must be created in onCreate
 * before any observer can call setLoading.
 */
package com.telvilor.main.registration.google.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.model.Otp
import com.google.android.material.snackbar.Snackbar
import app.databinding.ActivityGooglePhoneNumberVerificationBinding
import dialog.OtpDialog
import me.philio.pinentry.PinEntryView
import app.network3.Resource
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.util.createProgressDialog
import app.util.showErrorSnackbar
import app.registration.viewmodel2.OtpViewModel

class GooglePhoneNumberVerificationActivity : BaseActivity2(),
    View.OnClickListener {

    lateinit var progressDialog : ProgressDialog
    lateinit var binding: ActivityGooglePhoneNumberVerificationBinding

    companion object {

        /**
         * Each value is stored under one of the private keys below, and the viewModel factory
         * reads it back under the same key, so a key changed in one place must change in the
         * other.
         */
        fun createIntent(
            context: Context,
            otp: Otp,
            tokenId: String,
            dob: String,
            phone : String
        ): Intent {
            val intent = Intent(context, GooglePhoneNumberVerificationActivity::class.java)
            intent.putExtra(OTP, otp)
            intent.putExtra(TOKEN, tokenId)
            intent.putExtra(DOB, dob)
            intent.putExtra(PHNO,phone)
            return intent
        }

        private const val OTP = "GooglePhoneNumberVerificationActivity.OTP"
        private const val PHNO = "GooglePhoneNumberVerificationActivity.PHOne"
        private const val TOKEN = "GooglePhoneNumberVerificationActivity.tokenid"
        private const val DOB = "GooglePhoneNumberVerificationActivity.dob"
    }

    /**
     * The factory runs lazily on first access to viewModel, which happens in onCreate. The
     * parameter order (otp, token, phone, dob) must match how OtpViewModel takes them, which is
     * not the order createIntent receives them in.
     */
    private val viewModel by viewModel<OtpViewModel> {
        parametersOf(
            intent.extras?.get(OTP) as Otp,
            intent.getStringExtra(TOKEN),
            intent.getStringExtra(PHNO),
            intent.getStringExtra(DOB)
        )
    }

    /**
     * Shows the same long snackbar as showError, then also logs a failed-click analytics event
     * tagged with the verify-phone-number string. It is used for phone errors and send-OTP
     * failures.
     */
    private fun showErrorAndRetry(errorMessage: String) {
        showErrorSnackbar(
            Snackbar.make(
                findViewById(android.R.id.content),
                errorMessage,
                Snackbar.LENGTH_LONG
            )
        )
        sendFailedClickEventGA(R.string.ga_verify_phone_number)
    }

    private fun showError(errorMessage: String) {
        showErrorSnackbar(
            Snackbar.make(findViewById(android.R.id.content),
                errorMessage, Snackbar.LENGTH_LONG)
        )
    }

    private fun handleErrorMessage(message: String) {
        showErrorAndRetry(message)
    }

    private fun handleSnackMessage(message: String) {
        showError(message)
    }

    /**
     * Every emission drives the dialog, so a loading state shows it and any later state hides it.
     * An error produces a snackbar only when it carries a message.
     */
    private fun handleVerifyState(state: Resource<*>) {
        setLoading(state.isLoading)

        if (state.isError) {
            state.errorMessage?.toString()?.let { showErrorAndRetry(it) }
        } else if (state.isSuccess) {
            viewModel.sendOtpSuccess
        }
    }

    /**
     * Handles the outcome of verifyOtp. Errors get a plain snackbar with no analytics event, and
     * success moves on to e-card sign-up.
     */
    private fun handleSignUpState(state: Resource<*>) {
        setLoading(state.isLoading)

        if (state.isError) {
            state.errorMessage?.toString()?.let { showError(it) }
        } else if (state.isSuccess) {
            navigateToSignUp()
        }
    }

    private fun handleVerifiedFlag(verified: Boolean) {
        if (verified) {
            viewModel.sendOtpSuccess
        }
    }
    private fun setLoading(loading: Boolean) {
        if (loading) {
            progressDialog.show()
        } else {
            progressDialog.dismiss()
        }
    }

    private fun navigateToSignUp() {
        startActivity(
            GoogleSignUpUserWithECardActivity.createIntent(
            applicationContext, viewModel.tokenId,viewModel.phoneNumber,viewModel.dob,viewModel.getOtpInput()
        ))
    }
    /**
     * Ids are looked up fresh on each click. A null view gives a null id, which matches neither
     * branch. The edit branch opens the dialog and routes its submitted number to the view model.
     * The verify branch reads whatever is currently in the pin entry view.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            findViewById<Button>(R.id.otp_code_edit).id ->
                OtpDialog(this).onSubmit { newNumber -> viewModel.submitPhoneNumber(newNumber) }.show()
            findViewById<Button>(R.id.verify_phone_number_key).id -> {
                val otp = findViewById<PinEntryView>(R.id.otp_code_view).text.toString()
                viewModel.verifyOtp(otp)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_google_phone_number_verification)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The progress dialog is created before any observer is registered, because an observer
        // may deliver a held value at once and call setLoading on the lateinit field.
        progressDialog = createProgressDialog(
            message = "Mohon Tunggu"
        )

        binding = DataBindingUtil.setContentView(this, R.layout.activity_google_phone_number_verification)

        viewModel.phoneError.observe(this, Observer { errorMessage ->
            handleErrorMessage(errorMessage)
        })

        viewModel.otpError.observe(this, Observer { errorMessage ->
            handleSnackMessage(errorMessage)
        })

        viewModel.sendOtpResult.observe(this, Observer { state ->
            handleVerifyState(state)
        })

        viewModel.verifyOtpResult.observe(this, Observer { state ->
            handleSignUpState(state)
        })

        viewModel.sendOtpSuccess.observe(this, Observer { state ->
            handleVerifiedFlag(state)
        })
        // The bound layout gets the view model as presenter and this activity as click listener,
        // alongside the direct setOnClickListener calls below.
        binding.presenter = viewModel
        binding.clickListener = this
        findViewById<TextView>(R.id.header_desc).text = "Kode Verivikasi telah dikirimkan via SMS\nke nomor Handphone Anda"
        findViewById<Button>(R.id.otp_code_edit).setOnClickListener(this)
        findViewById<Button>(R.id.verify_phone_number_key).setOnClickListener(this)
    }
}
