/*
 * Collects a physical card number during sign-up, typed or scanned, and routes the user by the
 * card's status. The register click trims the input into registration.cardNumber, rejects anything
 * shorter than 16 characters, and asks the payment service for the card's status. A pro-merchant
 * eCard goes to migration, an active card goes to the active-card sign-up, and any other card goes
 * to checkCardRegistration, which registers the user with that card through the settings API. The
 * FormRegistration arrives through createIntent and must be present, because onCreate finishes
 * without it.
 */
package com.telvilor.main.registration.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import card.CardStatus
import com.telvilor.main.R
import com.telvilor.main.activities.BarcodeScanActivity
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.registration.model.FormRegistration
import com.telvilor.main.registration.model.RegistrationWithCard
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import app.util.createProgressDialog
import app.util.hideKeyboard
import app.di3.ViewIds
import app.network3.ApiClient
import app.network3.ApiServices
import app.network3.ResponseCallback
import network.toLogoutAware

class CheckPhysicalCardActivity : BarcodeScanActivity(), View.OnClickListener {

    /**
     * Readable from outside but assigned only in onCreate. Each register click overwrites its
     * cardNumber in place before the status check.
     */
    var registration : FormRegistration? = null
        private set

    /**
     * Only fills the field; the value is trimmed and checked later, when the register button is
     * pressed.
     */
    override fun onScanResult(cardNumber: String) {
        super.onScanResult(cardNumber)
        findViewById<TextInputEditText>(ViewIds.editTextCardNumber).setText(cardNumber)
    }

    private fun checkCardRegistration() {
		// Created here, but shown by onStart and dismissed by onFinish of the request chain.
		val loading = createProgressDialog(message = "Mohon Tunggu");
        // Built from registration, which already holds the trimmed card number stored by the
        // register click.
        val requestJson = RegistrationWithCard.createVerificationRequest(registration);

        ApiServices.settingsApiFactory
                .registerUserWithPhysicCard(requestJson)
                .toLogoutAware()
                .onStart { loading.show() }
                .onFinish {  loading.dismiss() }
                .onSuccess { card, _ ->
                    val intent = SuccessRegisterUserWithCardActivity.createIntent(applicationContext, card)
                    startActivity(intent)
                }
                .onError {
                    // Error code 0043 opens RegisteredCardActivity with the entered number and
                    // closes this screen. The snackbar below is made for every error, this one
                    // included.
                    if (it.isCode0043()){
                        val intent = RegisteredCardActivity.createIntent(applicationContext, registration?.cardNumber)
                        startActivity(intent)
                        finish()
                    }
                    Snackbar.make(findViewById(android.R.id.content), it.toString(), Snackbar.LENGTH_LONG).show()
                }
                .execute()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // When a screen started with REQUEST_CODE reports success, this activity passes RESULT_OK
        // back to its own caller and closes.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onClick(view: View) {
        // Runs before the branch on every click, so the keyboard is hidden before the scanner
        // opens and before any field error or snackbar appears.
        hideKeyboard(this)

        when (view.id) {
            R.id.imageViewScanBarcode -> {
                openBarcodeScanner()
                sendSuccessClickEventGA(R.string.ga_qr_code_physical_card)
            }

            R.id.buttonRegister -> {
                val card = registration

                // With no registration the field is not read at all, and the length check below
                // then sees 0.
                if (card != null) {
                    val str = findViewById<TextInputEditText>(ViewIds.editTextCardNumber).text.toString()

                    // Trim leading and trailing whitespace
                    var i = 0
                    // i scans forward until the first non-blank character is found, then j scans
                    // backward from the end. Any character at or below the space character,
                    // control characters included, counts as blank. For "  1234 " (length 7), i
                    // stops at 2, j moves from 6 to 5, and subSequence(2, 6) gives "1234". An
                    // all-blank or empty input leaves i past j and gives an empty string.
                    var j = str.length - 1
                    var startFound = false
                    while (i <= j) {
                        // end is the index being examined: i while searching for the start, and j
                        // once the start is fixed.
                        var end = if (!startFound) i else j

                        val c = str[end]

                        val isWhitespace = c <= ' '
                        if (!startFound) {
                            if (!isWhitespace) {
                                startFound = true
                            } else {
                                i++
                            }
                        } else {
                            if (!isWhitespace) {
                                break
                            } else {
                                j--
                            }
                        }
                    }

                    val trimmedCardNumber = str.subSequence(i, j + 1).toString()
                    card.cardNumber = trimmedCardNumber
                }

				
                // Counts characters, not digits, and a null card number counts as 0. For example,
                // 15 characters fail with a field error and no request is sent, while 16 or more
                // characters pass.
                if((registration?.cardNumber?.length ?: 0) < 16) {
                    findViewById<TextInputEditText>(ViewIds.editTextCardNumber).error = "Nomor kartu kurang dari 16 digit"
                    findViewById<TextInputEditText>(ViewIds.editTextCardNumber).requestFocus()
                    return
                }

                val loading = createProgressDialog(message = "Cek Status Kartu");
                val cardStatus = CardStatus.requestFactory.createRequest(registration?.cardNumber);

                // The listener is attached before reload is called. Each end callback dismisses
                // the dialog that onStart showed.
                ResponseCallback(ApiClient.getPaymentService().checkRegisterStatus(cardStatus)).apply {
                    setListener(object : ResponseCallback.ResultListener<CardStatus> {
                        override fun onStart() {
                            loading.show()
                        }

                        override fun onCanceled() {
                            loading.dismiss()
                        }

                        override fun onSuccess(result: CardStatus, errorId: String, pagingLimit: Int?) {
                            loading.dismiss()

                            // The checks run in order, so a card flagged as a pro-merchant eCard
                            // goes to migration even if it is also active.
                            if (result.isProMerchantEcard) {
                                startActivity(RegistrationPysicalCardMigrationActivity.createIntent(applicationContext, registration))
                            } else if (result.isActive) {
								//Mengunakan kartu yang sudah aktif
                                startActivity(RegisterUserWithActiveCardActivity.createIntent(applicationContext, registration))
                            } else {
								//Kartu belum aktif
                                checkCardRegistration();
                            }

                            // Logged after any of the three routes. For the last route this
                            // happens as soon as the registration call is started, not when it
                            // finishes.
                            sendSuccessClickEventGA(R.string.ga_submit_reg_physical_card)
                        }

                        override fun onError(errorMessage: ErrorMessage) {
                            loading.dismiss()
                            Snackbar.make(findViewById(android.R.id.content), errorMessage.toString(), Snackbar.LENGTH_LONG).show()

                            sendFailedClickEventGA(R.string.ga_submit_reg_physical_card)
                        }
                    })
                }.apply { reload() }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_check_physical_card)
        setScreenName(getString(R.string.ga_reg_physical_card))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val extras = intent.extras ?: run {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Same guard as the bundle check: a missing or wrongly typed extra shows a toast and
        // finishes, and return skips wiring the click listeners.
        registration = extras.get(EXTRA_FORM_REGISTRATION) as? FormRegistration? ?: run {
            Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        findViewById<ImageView>(ViewIds.imageViewScanBarcode).setOnClickListener(this)
        findViewById<Button>(ViewIds.buttonRegister).setOnClickListener(this)
    }

    companion object {
        private const val REQUEST_CODE = 2610
        private const val EXTRA_FORM_REGISTRATION = "CheckPhysicalCardActivity.FormRegistration"

        /**
         * A null registration is still stored under the key, so extras exist but the cast yields
         * null and onCreate finishes with "Data NULL".
         */
        fun createIntent(context: Context, registration: FormRegistration?) : Intent {
            return Intent(context, CheckPhysicalCardActivity::class.java)
                    .putExtra(EXTRA_FORM_REGISTRATION, registration)
        }
    }

}
