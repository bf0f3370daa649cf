/*
 * Lets a user finish registration with an already active card by entering a PIN. The
 * FormRegistration passed in through createIntent is read in onCreate and kept in a field, and a
 * tap on the submit button checks the PIN and sends the form and PIN in one request. A successful
 * response opens SuccessRegisterUserWithCardActivity. An error for which isCode0043 is true opens
 * RegisteredCardActivity for the form's card number and closes this screen, and any other error is
 * shown in a snackbar.
 */
package com.telvilor.main.registration.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.registration.model.FormRegistration
import com.telvilor.main.registration.model.RegistrationWithCard
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.activity_register_user_with_active_card.*
import app.network3.ApiServices
import network.toLogoutAware

class RegisterUserWithActiveCardActivity : BaseActivity2() {

    private var formRegistration: FormRegistration? = null

    companion object {
        /**
         * The key is private, so createIntent is the only shown way to supply the form that
         * onCreate requires.
         */
        private val FORM_REGISTRATION_EXTRA = "RegisterUserWithActiveCardActivity.FORM.Registration"

        fun createIntent(context: Context, formRegistration: FormRegistration?): Intent {
            val intent = Intent(context, RegisterUserWithActiveCardActivity::class.java)
            intent.putExtra(FORM_REGISTRATION_EXTRA, formRegistration)
            return intent
        }
    }

    private fun submitPin(view: View?) {
        // A new dialog is built on each tap and cannot be dismissed by the user; only the
        // request's onStart and onFinish hooks show and hide it.
        val progressDialog = ProgressDialog(this)
        progressDialog.setCancelable(false)
        progressDialog.setMessage("Mohon Tunggu")

        val pin = pinEntryView.text.toString().trim()
        // Only the length is checked, after trimming. " 12345 " becomes "12345" and is rejected,
        // while "123456" passes.
        if (pin.length < 6) {
            Snackbar.make(findViewById(android.R.id.content), "Pin tidak valid", Snackbar.LENGTH_SHORT).show()
            pinEntryView.requestFocus()
            return
        }

        val service = ApiServices.settingsApiFactory

        // formRegistration is non-null here because onCreate closes the screen otherwise, but it
        // is passed through as a nullable value.
        service.registerUserWithPhysicCard(RegistrationWithCard.createActiveCardRequest(formRegistration, pin))
                .toLogoutAware()
                .onStart { progressDialog.show() }
                .onFinish { progressDialog.dismiss() }
                .onSuccess { registrationWithCard, _ ->
                    val intent = SuccessRegisterUserWithCardActivity.createIntent(applicationContext, registrationWithCard)
                    startActivity(intent)
                }
                .onError { errorMessage ->
                    if (errorMessage.isCode0043()) {
                        // Only the card number is handed over. This screen is finished so that
                        // back does not return to the PIN entry, and return@onError skips the
                        // generic snackbar below.
                        val intent = RegisteredCardActivity.createIntent(applicationContext, formRegistration?.cardNumber)
                        startActivity(intent)
                        finish()
                        return@onError
                    }
                    Snackbar.make(findViewById(android.R.id.content), errorMessage.toString(), Snackbar.LENGTH_LONG)
                            .show()
                }
                .execute()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_user_with_active_card)
        setScreenName(getString(R.string.ga_pin_kartu))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val extras = intent.extras
        if (extras == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // as? gives null instead of throwing when the extra is missing or of another type, and the
        // next check closes the screen in that case.
        formRegistration = extras.get(FORM_REGISTRATION_EXTRA) as? FormRegistration

        if (formRegistration == null) {
            Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        buttonSubmitPin.setOnClickListener { submitPin(it) }
    }
}
