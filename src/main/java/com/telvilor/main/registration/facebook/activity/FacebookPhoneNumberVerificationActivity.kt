/*
 * Collects the SMS verification code for a phone number, lets the user enter a different number,
 * and moves on to the e-card sign-up screen when the sign-up state reports success.
 * Launcher.createIntent packs an Otp and three strings into extras, and OtpViewModel receives them
 * through Koin parameters. onCreate binds the layout to the view model and observes its LiveData
 * streams. Error streams become snackbars, and verifyState and signUpState both drive one shared
 * progress dialog. The dialog must exist before any observer delivers a state.
 */
package com.telvilor.main.registration.facebook.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.model.Otp
import com.google.android.material.snackbar.Snackbar
import app.databinding.PinEntryBinding
import me.philio.pinentry.PinEntryView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.util.createProgressDialog
import app.util.showDialogStyleB
import app.util.showErrorSnackbar
import viewmodel.OtpViewModel
import widget.OtpDialog

class FacebookPhoneNumberVerificationActivity : BaseActivity2(), View.OnClickListener {

    /**
     * Built lazily on first access, so the extras are read then; OtpViewModel receives them by
     * position in the order Otp, token id, phone, dob.
     */
    private val viewModel: OtpViewModel by viewModel(parameters = {
        parametersOf(
            intent.extras?.get(OTP) as Otp,
            intent.getStringExtra(tokenid),
            intent.getStringExtra(PHOne),
            intent.getStringExtra(dob)
        )
    })

    private lateinit var binding: PinEntryBinding
    private lateinit var progressDialog: ProgressDialog

    companion object Launcher {
        private const val OTP = "PhoneNumberVerificationActivity.OTP"
        private const val tokenid = "PhoneNumberVerificationActivity.tokenid"
        private const val PHOne = "PhoneNumberVerificationActivity.PHOne"
        private const val dob = "PhoneNumberVerificationActivity.dob"

        /**
         * Extras are stored by key, so this argument order (dob before phone) does not need to
         * match the order in which the view model takes them.
         */
        fun createIntent(
            context: Context,
            otp: Otp,
            tokenId: String,
            dob: String,
            phone:String
        ): Intent =
            Intent(context,
                FacebookPhoneNumberVerificationActivity::class.java
            ).apply {
                putExtra(OTP, otp)
                putExtra(FacebookPhoneNumberVerificationActivity.Launcher.tokenid, tokenId)
                putExtra(FacebookPhoneNumberVerificationActivity.Launcher.dob, dob)
                putExtra(FacebookPhoneNumberVerificationActivity.Launcher.PHOne, phone)
            }


    }



    /**
     * Used for verification errors; unlike showErrorSnackbar it also reports a failed click event
     * through sendFailedClickEventGA.
     */
    private fun showErrorWithTitle(text: String) {
        showErrorSnackbar(
            Snackbar.make(findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG))
        sendFailedClickEventGA(R.string.ga_verify_phone_number)
    }

    private fun showErrorSnackbar(text: String) {
        showErrorSnackbar(
            Snackbar.make(
                findViewById(android.R.id.content),
                text,
                Snackbar.LENGTH_LONG
            )
        )
    }

    /**
     * Shared by the verifyState and signUpState observers, so whichever emitted last decides
     * whether the dialog is showing.
     */
    private fun setLoading(loading: Boolean) {
        if (loading) {
            progressDialog.show()
        } else {
            progressDialog.dismiss()
        }
    }

    /**
     * Reports a success event first, then shows an informational dialog that has a single positive
     * button.
     */
    private fun showVerificationSentDialog() {
        sendSuccessClickEventGA(R.string.ga_verify_phone_number)
        showDialogStyleB(
            "Terima Kasih",
            "Silahkan periksa kotak masuk sms Anda\ndan ikuti instruksi di dalamnya"
        ).setPositiveButton("Lanjut").show()
    }

    /**
     * A null phone falls back to an empty string; the other values pass through as they are, in
     * createIntent's order of token, phone, dob, otp.
     */
    private fun navigateToSignUp () {
        startActivity(
            FaceebookSignUpUserWithECardActivity.createIntent(
                applicationContext,
                viewModel.tokenId,
                viewModel.phone?:"",
                viewModel.dob,
                viewModel.otp
            )
        )
    }

    /** The verification code has been sent: the code can be submitted now. */
    private fun onSubmitEnabled() {
        findViewById<Button>(R.id.buttonSubmit).isEnabled = true
    }

    /**
     * A null view gives a null id, which matches no branch, so nothing happens.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            findViewById<Button>(R.id.editPhoneNumber).id -> {
                // The dialog edits the phone number, so the new number goes to submitPhoneNumber
                // (it was handed to verifyOtp, which checks an OTP).
                OtpDialog(this)
                    .setCallback { number ->
                        viewModel.submitPhoneNumber(number)
                    }
                    .show()
            }

            // The pin text is read at click time with no check here, so an empty entry is
            // submitted as an empty string.
            findViewById<Button>(R.id.buttonSubmit).id -> {
                val verificationCode = findViewById<PinEntryView>(R.id.pinEntryView)
                    .text
                    .toString()
                viewModel.submit(verificationCode)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_facebook_phone_number_verification)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // This must be initialised before any observer calls setLoading, or the lateinit access
        // throws.
        progressDialog = createProgressDialog(
            message = "Mohon Tunggu"
        )

        // Setting lifecycleOwner lets LiveData expressions in the layout update while the activity
        // is active.
        binding = DataBindingUtil.setContentView<PinEntryBinding>(
            this,
            R.layout.activity_facebook_phone_number_verification
        ).apply {
            pinViewModel = viewModel
            lifecycleOwner = this@FacebookPhoneNumberVerificationActivity
        }


        viewModel.run {
            errorTitled.observe(this@FacebookPhoneNumberVerificationActivity) { message ->
                showErrorWithTitle(message)
            }

            errorSnackbar.observe(this@FacebookPhoneNumberVerificationActivity) { message ->
                showErrorSnackbar(message)
            }

            // Loading is toggled first; an error takes the titled path, which also logs a failure
            // event, and a success shows the confirmation dialog.
            verifyState.observe(this@FacebookPhoneNumberVerificationActivity) { state ->
                setLoading(state.isLoading)

                if (state.isError) {
                    // When the error message is null, no snackbar is shown.
                    state.run { errorMessage?.toString() }?.let { errorMessage ->
                        showErrorWithTitle(errorMessage)
                    }
                } else if (state.isSuccess) {
                    showVerificationSentDialog()
                }
            }

            // Errors here show a plain snackbar with no failure event; every success emission
            // starts the sign-up screen again.
            signUpState.observe(this@FacebookPhoneNumberVerificationActivity) { state ->
                setLoading(state.isLoading)

                if (state.isError) {
                    state.run { errorMessage?.toString() }?.let { errorMessage ->
                        showErrorSnackbar(errorMessage)
                    }
                } else if (state.isSuccess) {
                    navigateToSignUp()
                }
            }

            submitEnabled.observe(
                this@FacebookPhoneNumberVerificationActivity
            ) {
                // A false value is ignored, so the submit button is never disabled from here.
                if (it) onSubmitEnabled()
            }
        }
        findViewById<TextView>(R.id.textResend).text = "Kode Verivikasi telah dikirimkan via SMS\nke nomor Handphone Anda"
        findViewById<Button>(R.id.editPhoneNumber).setOnClickListener(this)
        findViewById<Button>(R.id.buttonSubmit).setOnClickListener(this)
    }
}
