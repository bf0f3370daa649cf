/*
 * Collects a phone number and a birth date for a registration that starts from a token id in the
 * launching intent, then asks the view model for an OTP. On success it shows a thank-you dialog
 * that opens the phone verification screen. The view model is built from the intent's token id, so
 * the activity should be started through newIntent. onCreate wires three observers: field errors
 * go to the phone layout and the birth field, and each loading result drives the progress dialog
 * and then either the OTP dialog or an error snackbar. Clicking the birth field opens a date
 * picker, and the picked date is age-checked before it is written to the field.
 */
package com.telvilor.main.registration.facebook.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import app.catalog.UserManager
import app.util.createProgressDialog
import app.util.formatWithPattern
import app.util.getAgeInYears
import app.util.showDialogStyleA
import app.util.showDialogStyleB
import app.util.showErrorSnackbar
import app.util2.DateRangeValidator
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.model.Otp
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.network3.Resource
import facebookregistration.RegisterWithFacebookViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.util.Calendar
import java.util.Date

class RegisterWithFacebookActivity : BaseActivity2(), View.OnClickListener {

    /**
     * The token id is read from the intent when the view model is first created; a missing extra
     * passes null to parametersOf.
     */
    val viewModel: RegisterWithFacebookViewModel by viewModel {
        parametersOf(intent.getStringExtra(EXTRA_TOKEN_ID))
    }

    private fun showError(errorMessage: String) {
        val content = findViewById<View>(android.R.id.content)
        val snackbar = Snackbar.make(content, errorMessage, Snackbar.LENGTH_LONG)
        showErrorSnackbar(snackbar)

        // Every snackbar error is also reported as a failed click event under the
        // verify-phone-number string.
        sendFailedClickEventGA(R.string.ga_verify_phone_number)
    }

    private fun showPhoneError(phoneError: String?) {
        val layout = findViewById<TextInputLayout>(R.id.textInputLayoutPhone)
        // A null error clears the layout's error, so the view model can reset the field by posting
        // null.
        layout.setError(phoneError)
    }

    private fun showBirthError(birthError: String?) {
        val editText = findViewById<TextInputEditText>(R.id.editTextBirth)
        editText.setError(birthError)
    }

    private fun handleResult(result: Resource<Otp>) {
        // Loading state is applied first on every emission, so a success or error result dismisses
        // the progress dialog before any dialog or snackbar appears.
        setLoading(result.isLoading)
        if (result.isSuccess) {
            val otp = result.data
            // A success with null data only hides the progress dialog.
            if (otp != null) {
                // The verification screen takes the token, birth date and phone (in that order),
                // as the Google screen passes them.
                showOtpDialog(otp, viewModel.tokenId, viewModel.birthDate, viewModel.phoneNumber)
            }
        } else if (result.isError) {
            // An error without a message also only hides the progress dialog.
            val message = result.errorMessage?.toString()
            if (message != null) {
                showError(message)
            }
        }
    }

    private fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            progressDialog.show()
        } else {
            progressDialog.dismiss()
        }
    }

    private fun showDatePicker() {
        val builder = MaterialDatePicker.Builder.datePicker()
        val constraintsBuilder = CalendarConstraints.Builder()

        val minDate = Calendar.getInstance()
        // roll changes only the year field, so the picker opens on this same day 18 years ago.
        minDate.roll(Calendar.YEAR, -18)
        constraintsBuilder.setOpenAt(minDate.timeInMillis)
        // Ending the calendar at now keeps the picker from paging past today.
        constraintsBuilder.setEnd(Calendar.getInstance().timeInMillis)

        val startDate = Calendar.getInstance()
        startDate.roll(Calendar.YEAR, -100)
        // DateRangeValidator gets 100 years ago and now as its bounds, which limits the days that
        // can be picked.
        constraintsBuilder.setValidator(DateRangeValidator(startDate.timeInMillis, Calendar.getInstance().timeInMillis))

        builder.setCalendarConstraints(constraintsBuilder.build())

        val picker = builder.build()
        // Only a confirmed selection reaches onDateSelected; cancelling leaves the field as it
        // was.
        picker.addOnPositiveButtonClickListener { selection: Long -> onDateSelected(selection) }
        picker.show(supportFragmentManager, picker.toString())
    }

    private fun onDateSelected(selection: Long) {
        val selectedDate = Date(selection)

        // hitung umur
        val year = getAgeInYears(selectedDate)

        // When UserManager.isTwoDigitCode rejects the computed age, a dialog is shown and the
        // field keeps its previous text and error.
        if(!UserManager.isTwoDigitCode(year)) {
            showDialogStyleA(
                this,
                "Gagal",
                "Umur anda tidak memenuhi syarat"
            )
                .setNegativeButton("tutup")
                .show()
            return
        }

        // This day/month/year text is what onClick later sends as the birth date.
        findViewById<TextInputEditText>(R.id.editTextBirth).setText(formatWithPattern(selectedDate, "dd/MM/yyyy"))
        // Clears any birth error left from an earlier validation.
        findViewById<TextInputEditText>(R.id.editTextBirth).setError(null)
    }

    private fun showOtpDialog(otp: Otp, tokenId: String, dateOfBirth: String, phone: String) {
        sendSuccessClickEventGA(R.string.ga_verify_phone_number)
        val dialog = showDialogStyleB(this, "Terima Kasih", "Silahkan periksa kotak masuk sms Anda\ndan ikuti instruksi di dalamnya")
        // The verification screen opens only when the user taps Lanjut; this activity is not
        // finished, so it stays on the back stack.
        dialog.setPositiveButton("Lanjut", action = {
            startActivity(FacebookPhoneNumberVerificationActivity.Launcher.createIntent(
                applicationContext,
                otp, tokenId, dateOfBirth, phone
            ))
        }).show()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.editTextBirth -> {
                showDatePicker()
            }
            R.id.buttonMasuk -> {
                // Both values are only trimmed here. Validation happens in requestOtp, and its
                // errors come back through the observers set up in onCreate.
                val phone = findViewById<TextInputEditText>(R.id.textInputEditText).text.toString().trim()
                val dob = findViewById<TextInputEditText>(R.id.editTextBirth).text.toString().trim()

                viewModel.requestOtp(dob, phone)
            }
        }
    }

    /**
     * Assigned in onCreate before any observer is registered, so setLoading always finds it set.
     */
    private lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_with_facebook)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        // Created before the observers below so that the first loading result can show or dismiss
        // it.
        progressDialog = createProgressDialog(this,
            message = "Mohon Tunggu")

        viewModel.getPhoneNumberError().observe(this) {
            showPhoneError(it)
        }

        viewModel.getBirthError().observe(this) {
            showBirthError(it)
        }

        viewModel.getLoadingResult().observe(this) {
            handleResult(it)
        }

        findViewById<TextInputEditText>(R.id.editTextBirth).setOnClickListener(this)

        findViewById<Button>(R.id.buttonMasuk).setOnClickListener(this)
    }

    companion object {

        /**
         * The key is prefixed with the class name so it does not clash with other extras in the
         * same intent.
         */
        private const val EXTRA_TOKEN_ID = "RegisterWithFacebookActivity.tokenid"

        fun newIntent(
            context: Context,
            tokenId: String
        ): Intent {
            return Intent(context, RegisterWithFacebookActivity::class.java)
                .putExtra(
                    EXTRA_TOKEN_ID,
                    tokenId
                )
        }
    }
}
