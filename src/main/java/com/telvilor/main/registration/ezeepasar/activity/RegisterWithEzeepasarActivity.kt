/*
 * Collects a name, birth date, phone and email for an account tied to the id, password and profile
 * passed in the launch intent, and hands them to AccountViewModel. The activity then reacts to the
 * view model's LiveData. Field errors appear on the matching inputs, and loading states show or
 * hide one shared progress dialog. mustRegister chooses between requesting an OTP for the phone
 * and finishing with a result. After a successful OTP request and a confirmation dialog, the same
 * id, password and profile are passed on to the phone verification activity.
 */
package com.telvilor.main.registration.ezeepasar.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.databinding.DataBindingUtil
import app.catalog.UserManager
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.model.Otp
import com.telvilor.main.profile.model.Profile
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.databinding.InputFormBinding
import app.util.withActionButton
import app.util.withCloseButton
import app.network2.ErrorMessage2
import app.network3.Resource
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.util.createProgressDialog
import app.util.formatWithPattern
import app.util.getAgeInYears
import app.util.showDialogStyleA
import app.util.showDialogStyleB
import app.util.showErrorSnackbar
import app.util2.DateRangeValidator
import app.registration.viewmodel.AccountViewModel
import app.di3.ViewIds
import java.util.Calendar
import java.util.Date

class RegisterWithEzeepasarActivity : BaseActivity2(), View.OnClickListener {

    companion object {

        /**
         * The extra keys written here must match the ones read in the viewModel delegate.
         * "ezbase.keylogin" is not set here, so unless the caller adds it, the view model receives
         * -1 as the mode.
         */
        fun createIntent(context: Context, id: String, password: String, profile: Profile): Intent {
            val intent = Intent(context, RegisterWithEzeepasarActivity::class.java)
            intent.putExtra("RegisterWithEzeepasarActivity.profile", profile)
            intent.putExtra("RegisterWithEzeepasarActivity.id", id)
            intent.putExtra("RegisterWithEzeepasarActivity.password", password)
            return intent
        }
    }

    // The view model receives the login mode and the account data passed in the intent
    private val viewModel: AccountViewModel by viewModel {
        // The values are read from this activity's intent when the view model is first created and
        // passed in this order. A missing int gives -1 and a missing string gives null.
        parametersOf(
            intent.getIntExtra("ezbase.keylogin", -1),
            intent.getStringExtra("RegisterWithEzeepasarActivity.id"),
            intent.getStringExtra("RegisterWithEzeepasarActivity.password"),
            intent.extras?.get("RegisterWithEzeepasarActivity.profile")
        )
    }

    /**
     * It is assigned in onCreate before any observer is registered, because every observer that
     * reaches setLoading needs it.
     */
    private lateinit var progressDialog: ProgressDialog

    override fun onClick(view: View?) {
        // This local shadows the parameter, so a null view is ignored.
        val view = view ?: return

        // The submit button only sends the four trimmed values to the view model. Per-field errors
        // and the outcome come back through the LiveData observed in onCreate.
        if(view.id == R.id.buttonMasuk) {
            val name = findViewById<TextInputEditText>(ViewIds.editTextName).text.toString().trim()
            val birthDate = findViewById<TextInputEditText>(ViewIds.editTextBirth).text.toString().trim()
            val phone = findViewById<TextInputEditText>(ViewIds.editTextPhone).text.toString().trim()
            val email = findViewById<TextInputEditText>(ViewIds.editTextEmail).text.toString().trim()

            viewModel.submitAccount(name, birthDate, phone, email)

        } else if(view.id == R.id.editTextBirth) {
            showDatePicker()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_register_with_ezeepasar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val inputForm = DataBindingUtil.setContentView<InputFormBinding>(
            this,
            R.layout.activity_register_with_ezeepasar
        )
        progressDialog = createProgressDialog(message = "Mohon Tunggu")

        viewModel.nameError.observe(this) { nameError ->
            showFirstFieldError(nameError)
        }

        viewModel.birthDateError.observe(this) { birthDateError ->
            showLayoutFieldError(birthDateError)
        }

        viewModel.phoneError.observe(this) { phoneError ->
            showSecondFieldError(phoneError)
        }

        viewModel.emailError.observe(this) { emailError ->
            showThirdFieldError(emailError)
        }

        // Only loading and error states are handled here, and a message appears only when the
        // error carries one.
        viewModel.loginResult.observe(this) { loginState ->
            onRegisterStateChanged(loginState)
        }

        // true leads to an OTP request for the current phone value, and false ends the activity
        // with a result.
        viewModel.mustRegister.observe(this) { mustRegister ->
            onMustRegisterChanged(mustRegister)
        }

        viewModel.otpResult.observe(this) { otpResult ->
            onOtpStateChanged(otpResult)
        }

        inputForm.setViewModel(viewModel)
        inputForm.lifecycleOwner = this
        findViewById<TextInputEditText>(ViewIds.editTextBirth).setOnClickListener(this)
        findViewById<Button>(ViewIds.buttonMasuk).setOnClickListener(this)
    }

    /**
     * Shows the OTP failure text and also records a failed verify-phone event.
     */
    private fun showOtpError(message: String) {
        val snackbar = Snackbar.make(findViewById<View>(android.R.id.content), message, Snackbar.LENGTH_LONG)
        snackbar.showErrorSnackbar()
        sendFailedClickEventGA(R.string.ga_verify_phone_number)
    }

    /**
     * Returns the view model's mode under the same key the view model read at creation, using
     * result code 101, and then closes the activity.
     */
    private fun finishWithResult() {
        sendSuccessClickEventGA(R.string.ga_berhasil_masuk)
        val intent = Intent()
        intent.putExtra("ezbase.keylogin", viewModel.mode)
        setResult(101, intent)
        finish()
    }

    private fun showFirstFieldError(error: String?) {
        findViewById<TextInputEditText>(ViewIds.editTextName).error = error
    }

    /**
     * The birth date error is placed on its TextInputLayout, while the other three fields put
     * their error on the edit text itself.
     */
    private fun showLayoutFieldError(error: String?) {
        findViewById<TextInputLayout>(ViewIds.layoutBirth).error = error
    }

    private fun showSecondFieldError(error: String?) {
        findViewById<TextInputEditText>(ViewIds.editTextPhone).error = error
    }

    private fun showThirdFieldError(error: String?) {
        findViewById<TextInputEditText>(ViewIds.editTextEmail).error = error
    }

    private fun onRegisterStateChanged(state: Resource<*>) {

        setLoading(state.isLoading)
        if(state.isError) {
            state.errorMessage?.let { showErrorMessage(it) }
        }
    }

    private fun onMustRegisterChanged(mustRegister: Boolean) {
        if(mustRegister) {
            // This reads the phone again from the field and trims it, as onClick does.
            val phone = findViewById<TextInputEditText>(ViewIds.editTextPhone).text.toString().trim()
            viewModel.requestOtp(phone)
        } else {
            finishWithResult()
        }
    }

    /**
     * On success the data is cast to Otp, and data of another type would throw ClassCastException.
     * If the data is null, nothing is shown beyond hiding the dialog.
     */
    private fun onOtpStateChanged(state: Resource<*>) {
        setLoading(state.isLoading)
        if(state.isSuccess) {
            state.data?.let {
                val otp = it as Otp

                showOtpVerification(otp, viewModel.userId, viewModel.password, viewModel.profile)
            }

        } else if(state.isError) {
            state.errorMessage?.let { error ->
                showOtpError(error.toString())
            }
        }
    }

    /**
     * Both the register and the OTP flows use this one dialog, so whichever state arrives last
     * decides whether it is shown.
     */
    private fun setLoading(loading: Boolean) {
        if(loading) {
            progressDialog.show()
        } else {
            progressDialog.dismiss()
        }
    }

    private fun showErrorMessage(errorMessage: ErrorMessage2) {
        val snackbar = Snackbar.make(findViewById<View>(android.R.id.content), errorMessage.toString(), Snackbar.LENGTH_LONG)
        snackbar.showErrorSnackbar()
    }

    private fun showDatePicker() {
        val builder = MaterialDatePicker.Builder.datePicker()

        val dateValidator = CalendarConstraints.Builder()

        // roll moves only the year field back by 18, so a year Y becomes Y-18 with the same month
        // and day. The picker opens at that point.
        val today18 = Calendar.getInstance().apply {
            roll(Calendar.YEAR, -18)
        }
        dateValidator.setOpenAt(today18.timeInMillis)
        // The picker's end is now, and the validator below allows dates from 100 years back
        // through now.
        dateValidator.setEnd(Calendar.getInstance().timeInMillis)

        val minYear = Calendar.getInstance().apply {
            roll(Calendar.YEAR, -100)
        }
        dateValidator.setValidator(DateRangeValidator(minYear.timeInMillis, Calendar.getInstance().timeInMillis))

        builder.setCalendarConstraints(dateValidator.build())

        val picker = builder.build()
        // The picker reports the chosen date as UTC milliseconds, and onDateSelected receives that
        // value unchanged.
        picker.addOnPositiveButtonClickListener { utcTimestamp ->
            onDateSelected(utcTimestamp)
        }
        picker.show(supportFragmentManager, picker.toString())
    }

    private fun onDateSelected(utcTimestamp: Long) {
        val date = Date(utcTimestamp)
        // The age in whole years goes to UserManager.isTwoDigitCode. If that returns false, a
        // dialog is shown and the field keeps its previous text.
        val age = date.getAgeInYears()
        if(!UserManager.isTwoDigitCode(age)) {
            showDialogStyleA("Gagal", "Umur anda tidak memenuhi syarat")
                .withCloseButton("tutup")
                .show()
            return
        }

        // For example, the fifth of March is written as "05/03/" followed by the four-digit year.
        val formatted = date.formatWithPattern("dd/MM/yyyy")
        val field = findViewById<TextInputEditText>(ViewIds.editTextBirth)
        field.setText(formatted)
        val layout = findViewById<TextInputLayout>(ViewIds.layoutBirth)
        // Clears any birth date error currently shown on the layout.
        layout.error = ""
    }

    /**
     * Nothing is started until the dialog's action button is pressed. The verification activity is
     * launched with applicationContext, and this activity is not finished.
     */
    private fun showOtpVerification(otp: Otp, userId: String, password: String, profile: Profile) {
        sendSuccessClickEventGA(R.string.ga_verify_phone_number)
        showDialogStyleB("Terima Kasih", "Silahkan periksa kotak masuk sms Anda\ndan ikuti instruksi di dalamnya")
            .withActionButton("Lanjut") {
                startActivity(EzeepasarPhoneNumberVerificationActivity.createIntent(
                    applicationContext,
                    otp,
                    userId, password, profile)
                )
            }
            .show()
    }
}
