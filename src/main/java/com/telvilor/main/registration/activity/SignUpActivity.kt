/*
 * Collects a new user's name and date of birth, then asks the server to send a registration OTP to
 * the entered phone number. It then opens SignUpVerificationActivity with the form and the
 * returned retry value. All clicks go through onClick: the birth field opens a date picker, the
 * sign-up button validates and sends, and the sign-in id goes back. The picker writes the chosen
 * date into the field only when onDateSet accepts the computed age.
 */
package com.telvilor.main.registration.activity

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.DatePicker
import app.catalog.UserManager
import com.telvilor.main.R
import com.telvilor.main.activities.BarcodeScanActivity
import app.util2.AppUtils.getDateFromDatePicker
import kotlinx.android.synthetic.main.activity_sign_up.*
import logging.Logger
import app.util.createDialog
import app.util.formatWithPattern
import app.util.getAgeInYears
import app.util.isValidName
import app.util.createProgressDialog
import app.network3.ApiServices
import com.telvilor.main.model.Otp
import com.telvilor.main.registration.model.FormRegistration
import network.toLogoutAware
import android.content.Intent
import java.util.Calendar
import java.util.Date

class SignUpActivity : BarcodeScanActivity(), View.OnClickListener {
    private lateinit var datePickerDialog: DatePickerDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)
        setScreenName(getString(R.string.ga_sign_up))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The picker opens eighteen years before today, while maxDate below still allows any day
        // up to today. The age check itself happens in onDateSet.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.YEAR, -18)

        datePickerDialog = DatePickerDialog(this, R.style.DialogTheme,
                { datePicker: DatePicker, year: Int, month: Int, day: Int ->
                    onDateSet(datePicker, year, month, day)
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        )

        datePickerDialog.datePicker?.maxDate = Date().time

        editTextBirthPlace.setOnClickListener(this)

        buttonSignUp.setOnClickListener(this)
    }

    /**
     * Views are told apart by their id; onCreate registers this handler on the birth field and the
     * sign-up button.
     */
    override fun onClick(view: View) {
        when (view.id) {
            editTextBirthPlace.id -> {
                Logger.log("onClick edittext")
                datePickerDialog.show()
            }
            buttonSignUp.id -> {

                val nama = editTextName.text.toString().trim()
                // isValidName runs on the trimmed name. A failure marks the field and stops before
                // any request is sent.
                if (!nama.isValidName()) {
                    editTextName.error = "Nama tidak valid"
                    editTextName.requestFocus()
                    return
                }

                // An empty birth field stops the sign-up here. onDateSet is what fills this field
                // after an accepted date.
                if (TextUtils.isEmpty(editTextBirthPlace.text.toString())) {
                    editTextBirthPlace.error = "Tempat Tanggal Lahir Tidak boleh kosong"
                    editTextBirthPlace.requestFocus()
                    return
                }

                val gender = editTextGender.text.toString().trim()
                // The phone gets a registration OTP; its verification screen carries the form on.
                val form = FormRegistration(nama, editTextBirthPlace.text.toString(), phoneNumber = editTextPhoneNumber.text.toString().trim())
                val progressDialog = createProgressDialog(message = "Mohon Tunggu")
                // The request is built from the trimmed phone number held in the form. The
                // progress dialog follows the start and finish hooks, and a failure shows a
                // closable dialog instead of moving on.
                ApiServices.profileApiFactory.requestRegisterCustomerOtp(Otp.createRequestSendOTP(form.phoneNumber))
                        .toLogoutAware()
                        .setOnStart { progressDialog.show() }
                        .setOnFinish { progressDialog.dismiss() }
                        .setOnSuccess { otp: Otp, _: String ->
                            startActivity(Intent(this, SignUpVerificationActivity::class.java)
                                    .putExtra("SignUpVerificationActivity.formregistration", form)
                                    .putExtra("SignUpVerificationActivity.retry", otp.retry))
                        }
                        .setOnFailure { createDialog("Gagal", it.toString()).setPositiveButton("tutup").show() }
                        .load()
                return
            }
            R.id.buttonSignIn -> {
                onBackPressed()
            }
        }
    }

    /**
     * year, month and dayOfMonth go unused; the date is read back from the picker. If
     * UserManager.isTwoDigitCode rejects the age, a dialog appears and the field keeps its old text.
     */
    private fun onDateSet(datePicker: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        val userDate = getDateFromDatePicker(datePicker)

        // The age in years comes from the date read off the picker, not from the callback
        // arguments.
        val age = userDate.getAgeInYears()
        if (!UserManager.isTwoDigitCode(age)) {
            createDialog("Gagal", "Umur anda tidak memenuhi syarat")
                    .setPositiveButton("tutup")
                    .show()
        } else {
            val newDate = getDateFromDatePicker(datePicker)
            // The dd/MM/yyyy pattern pads day and month to two digits, so day 5 of month 3 shows
            // as 05/03 followed by the four-digit year.
            editTextBirthPlace.setText(newDate.formatWithPattern("dd/MM/yyyy"))
        }
    }
}
