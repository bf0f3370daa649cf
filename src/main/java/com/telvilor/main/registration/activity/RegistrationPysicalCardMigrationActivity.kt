/*
 * Registers a user and migrates their physical card in one request once a PIN is entered. The
 * FormRegistration comes in through createIntent under a fixed string key, and onCreate closes the
 * screen if the form is missing. submitPin checks the PIN length, builds the request from the form
 * and PIN, and wires a ResponseCallback whose listener drives a progress dialog. Success opens
 * SuccessRegisterUserWithCardActivity. An error for which isCardHasBeenRegistered is true opens
 * RegisteredCardActivity for the form's card number.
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
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.registration.model.FormRegistration
import com.telvilor.main.registration.model.RegistrationWithCard
import com.google.android.material.snackbar.Snackbar
import kotlinx.android.synthetic.main.activity_registration_pysical_card_migration.*
import app.network3.ApiClient
import app.network3.ResponseCallback

class RegistrationPysicalCardMigrationActivity : BaseActivity2() {

    /**
     * Set only in onCreate from the intent extra; submitPin relies on it being non-null after that
     * guard.
     */
    var formRegistration: FormRegistration? = null

    private fun submitPin(view: View?) {
        // The user cannot cancel the dialog. Every listener callback except onStart dismisses it,
        // so it closes whichever way the call ends.
        val progressDialog = ProgressDialog(this)
        progressDialog.setCancelable(false)
        progressDialog.setMessage("Mohon Tunggu")

        val pin = pinEntryView.text.toString().trim()
        // The trimmed PIN needs at least six characters. "12345" is rejected and the field is
        // refocused, while "1234567" passes, since there is no upper bound or digit check.
        if (pin.length < 6) {
            Snackbar.make(findViewById(android.R.id.content), "Pin tidak valid", Snackbar.LENGTH_SHORT).show()
            pinEntryView.requestFocus()
            return
        }

        // The form is passed as a nullable value even though onCreate has already checked it.
        val call = ApiClient.getPaymentService().registerUserAndMigrationCard(RegistrationWithCard.createCardRequest(formRegistration, pin))

        val callback = ResponseCallback<RegistrationWithCard>(call, object : ResponseCallback.ResultListener<RegistrationWithCard> {
            override fun onCanceled() {
                progressDialog.dismiss()
            }

            override fun onStart() {
                progressDialog.show()
            }

            override fun onSuccess(result: RegistrationWithCard, errorId: String, statusCode: Int?) {
                progressDialog.dismiss()

                val intent = SuccessRegisterUserWithCardActivity.createIntent(applicationContext, result)
                startActivity(intent)

            }

            override fun onError(errorMessage: ErrorMessage) {
                progressDialog.dismiss()

                if (errorMessage.isCardHasBeenRegistered()) {
                    val intent = RegisteredCardActivity.createIntent(applicationContext, formRegistration?.cardNumber)
                    startActivity(intent)
                    finish()
                }

                Snackbar.make(findViewById(android.R.id.content), errorMessage.toString(), Snackbar.LENGTH_LONG)
                        .show()
            }
        })

        // The call and listener are wired above. reload() is the only method invoked on the
        // callback here, once per valid submission.
        callback.reload()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration_pysical_card_migration)
        setScreenName(getString(R.string.ga_pin_kartu))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val extras = intent.extras
        if (extras == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // This key must match the one written in createIntent. A missing value or a value of
        // another type gives null through as?.
        formRegistration = extras.get("RegistrationPysicalCardMigrationActivity.formregistration") as? FormRegistration

        if (formRegistration == null) {
            Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        buttonSubmitPin.setOnClickListener { submitPin(it) }
    }

    companion object {
        /**
         * The extra key here is a literal repeated in onCreate, so both places must change
         * together.
         */
        fun createIntent(context: Context, formRegistration: FormRegistration?): Intent {
            val intent = Intent(context, RegistrationPysicalCardMigrationActivity::class.java)
            intent.putExtra("RegistrationPysicalCardMigrationActivity.formregistration", formRegistration)
            return intent
        }
    }
}
