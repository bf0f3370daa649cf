/*
 * Collects a birth date and phone number for a registration that starts from a Google token, then
 * hands them to the view model and moves to phone verification once an Otp arrives. The token
 * comes from the intent extra that createIntent writes, and it reaches the view model when the
 * view model is first used. onCreate builds the progress dialog first and then wires the LiveData
 * observers. Those observers drive the error labels, the snackbar and the follow-up dialog.
 * Tapping the birth field opens a date picker with limited dates, and the chosen date fills that
 * field. The submit button sends both trimmed texts back to the view model.
 */
package com.telvilor.main.registration.google.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import app.catalog.UserManager
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.model.Otp
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.network3.Resource
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.di3.ViewIds
import app.util.createProgressDialog
import app.util.formatWithPattern
import app.util.getAgeInYears
import app.util.showDialogStyleA
import app.util.showDialogStyleB
import app.util2.DateRangeValidator
import app.registration.viewmodel2.RegistrationFormViewModel
import java.util.Calendar
import java.util.Date

class RegisterWithGoogleActivity : BaseActivity2(), View.OnClickListener {

    /**
     * Created lazily through Koin on first use, which happens in onCreate; if the activity was
     * started without the token extra, null is passed as the parameter.
     */
    val viewModel : RegistrationFormViewModel by viewModel {
        parametersOf(intent.getStringExtra("RegisterWithGoogleActivity.tokenid"))
    }

    /**
     * Assigned in onCreate; reading it earlier, including through setProgressVisible, throws
     * because it is lateinit.
     */
    lateinit var progressDialog: ProgressDialog

    private fun showSnackbar(message: String) {
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
            .show()
        // Every message shown here is also reported as a failed verify-phone-number click.
        sendFailedClickEventGA(R.string.ga_verify_phone_number)
    }

    private fun showBirthError(message: String?) {
        findViewById<TextInputLayout>(ViewIds.inputLayoutBirth).error = message
    }

    /**
     * Puts the view model's phone error on the phone number text field itself; a null message
     * clears it.
     */
    private fun showCardPinError(message: String?) {
        findViewById<TextInputEditText>(ViewIds.editTextPhoneNumber).error = message
    }

    private fun handleVerificationResult(result: Resource<*>) {
        // Runs for every emission, so a loading result shows the dialog and any other result
        // dismisses it.
        setProgressVisible(result.isLoading)
        // A success whose data is null, or an error without a message, only changes the progress
        // dialog.
        if(result.isSuccess) {
            (result.data as Otp?)?.let {otp ->
                showVerificationSent(otp, viewModel.tokenId, viewModel.birthDate, viewModel.phoneNumber)
            }
        } else if(result.isError) {
            result.errorMessage?.let { it.toString()?.let {
                showSnackbar(it)
            }}
        }
    }

    private fun setProgressVisible(isVisible: Boolean) {
        if(isVisible){
            progressDialog.show()
        }else{
            progressDialog.dismiss()
        }
    }

    private fun showDatePicker() {
        // Create the date picker builder
        val builder = MaterialDatePicker.Builder.datePicker()
        val constraintsBuilder = CalendarConstraints.Builder()

        val calendar = Calendar.getInstance()
        // The picker opens on the date 18 years before today, and the end bound stops it at today.
        calendar.roll(Calendar.YEAR, -18)
        constraintsBuilder.setOpenAt(calendar.timeInMillis)
        constraintsBuilder.setEnd(Calendar.getInstance().timeInMillis)

        // Set a date range validator
        val validator = DateRangeValidator(
            Calendar.getInstance().apply{
                // Days from 100 years ago up to now can be selected; anything older is disabled.
                roll(Calendar.YEAR, -100)
            }.timeInMillis,
            Calendar.getInstance().timeInMillis
        )

        // Set the validator to the builder
        constraintsBuilder.setValidator(validator)
        builder.setCalendarConstraints(constraintsBuilder.build())

        // Build and show the date picker
        val picker = builder.build()
        // Receives the chosen day as epoch milliseconds, which the Material picker reports in UTC.
        picker.addOnPositiveButtonClickListener {
            onBirthDateSelected(it)
        }
        picker.show(supportFragmentManager, picker.toString())
    }

    private fun onBirthDateSelected(millis: Long) {
        val selectedDate = millis.let {
            Date(it)
        }
        // Reject a birth date whose age is not eligible
        if (!UserManager.isTwoDigitCode(getAgeInYears(selectedDate))) {
            // When UserManager.isTwoDigitCode rejects the computed age, this dialog is shown and
            // the field keeps its previous text.
            showDialogStyleA(title = "Gagal", message = "Umur anda tidak memenuhi syarat")
                .setNegativeButton("tutup")
                .show()
            return
        }
        selectedDate?.let {
            // Stores the date as dd/MM/yyyy text, which onClick later reads back and submits.
            findViewById<TextInputEditText>(ViewIds.editTextBirth).setText(formatWithPattern(it, "dd/MM/yyyy"))
            findViewById<TextInputLayout>(ViewIds.inputLayoutBirth).error = ""
        }
    }

    private fun showVerificationSent(otp: Otp, tokenId: String, birthDate: String, phoneNumber: String) {
        sendSuccessClickEventGA(R.string.ga_verify_phone_number)
        showDialogStyleB(title = "Terima Kasih", message = "Silahkan periksa kotak masuk sms Anda\ndan ikuti instruksi di dalamnya")
            .setPositiveButton("Lanjut") {
                // The next screen starts only after the user taps the positive button; tokenId,
                // birthDate and phoneNumber come from the view model at the moment the result
                // arrived.
                startActivity(
                    GooglePhoneNumberVerificationActivity.createIntent(
                        applicationContext, otp, tokenId, birthDate, phoneNumber
                    )
                )
            }.show()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.buttonMasuk -> {
                // Results of validation come back asynchronously through the birthDateError and
                // phoneError observers.
                val birthDate = findViewById<TextInputEditText>(ViewIds.editTextBirth).text.toString().trim()
                val phoneNumber = findViewById<TextInputEditText>(ViewIds.editTextPhoneNumber).text.toString().trim()
                viewModel.submitBirthDateAndPhone(birthDate, phoneNumber)
            }
            R.id.editTextBirth -> {
                showDatePicker()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_with_google)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Must stay ahead of the otpResult observer, since LiveData can deliver a stored value
        // once the activity starts, and that value goes straight to setProgressVisible.
        progressDialog = createProgressDialog(
            message = "Mohon Tunggu"
        )

        viewModel.birthDateError.observe(this) {
            showBirthError(it)
        }
        viewModel.phoneError.observe(this) {
            showCardPinError(it)
        }
        viewModel.otpResult.observe(this) {
            handleVerificationResult(it)
        }

        findViewById<TextInputEditText>(ViewIds.editTextBirth).setOnClickListener(this)
        findViewById<Button>(ViewIds.buttonMasuk).setOnClickListener(this)
    }

    companion object Launcher {
        fun createIntent(context: Context, tokenId: String) : Intent {
            val intent = Intent(context, RegisterWithGoogleActivity::class.java)
            // This key must match the one read in the viewModel delegate, or the view model
            // receives a null token.
            intent.putExtra("RegisterWithGoogleActivity.tokenid", tokenId)
            return intent
        }
    }
}
