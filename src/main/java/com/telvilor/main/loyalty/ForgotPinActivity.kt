/*
 * Runs the OTP step of the forgotten-PIN flow for one card number. onCreate shows the number and
 * immediately requests an SMS OTP; success starts a countdown that keeps the resend button
 * disabled for the server-given retry delay. Reaching six characters in the PIN entry, or pressing
 * confirm, sends the card number and OTP for verification, and success opens
 * ChangePinMigrationActivity with both. An OK result from that screen is passed back to the caller
 * and this one closes. callback holds whichever request was started last.
 */
package com.telvilor.main.loyalty

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.loyalty.card.activity.ChangePinMigrationActivity
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.model.Otp
import com.telvilor.main.model.SuccessMessage
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import app.dialog4.ConfirmDialog
import logging.Logger
import me.philio.pinentry.PinEntryView
import app.network3.ApiClient
import app.network3.ResponseCallback
import app.util.applyErrorStyle
import app.util.createProgressDialog
import app.util.hideKeyboard
import app.di3.ViewIds

class ForgotPinActivity : BaseActivity2(), View.OnClickListener {
    companion object navigator {
        private const val EXTRA_CARD_NUMBER = "forgotpinactivity.torsavel.number"
        private const val PIN_LENGTH = 6
        /**
         * Request code for the change-PIN screen; onActivityResult forwards an OK result only for
         * this code.
         */
        private const val REQUEST_CHANGE_PIN = 0x23d

        /**
         * cardNumber may be null; requestOtp then sends an empty string.
         */
        fun createIntent(context: Context, cardNumber: String?): Intent {
            val intent = Intent(context, ForgotPinActivity::class.java)
            intent.putExtra(EXTRA_CARD_NUMBER, cardNumber)
            return intent
        }
    }

    // Member Variables
    private var cardNumber: String? = null
    /**
     * Latest text of the PIN entry. Confirm sends it as is, even when shorter than six characters
     * or still null.
     */
    private var otp: String? = null
    /**
     * Cancelled and replaced on each new countdown, and cancelled in onDestroy.
     */
    private var resendTimer: CountDownTimer? = null
    /**
     * Star-typed so it can hold either the Otp or the SuccessMessage request; each use casts it to
     * the matching type. Each new request replaces the previous one.
     */
    private var callback: ResponseCallback<*> = ResponseCallback<Any>()

    private fun requestOtp() {
        // A new dialog for each request: shown in onStart and dismissed on error, cancel and
        // success alike.
        val dialog = createProgressDialog(message = "Mohon Tunggu")
        callback = ResponseCallback(ApiClient.getLongPaymentService().sendOtpForgotPin(
                Otp.createRequestSendOTPPinMigration(cardNumber ?: "")
        ))
        (callback as ResponseCallback<Otp>).setListener(object : ResponseCallback.ResultListener<Otp> {
            override fun onStart() {
                dialog.show()
            }

            override fun onError(msg: ErrorMessage) {
                dialog.dismiss()
                val snackbar = Snackbar.make(findViewById(android.R.id.content), msg.toString(), Snackbar.LENGTH_SHORT)
                snackbar.applyErrorStyle()
                snackbar.show()
            }

            override fun onCanceled() {
                dialog.dismiss()
            }

            override fun onSuccess(response: Otp, errCode: String, statusCode: Int?) {
                dialog.dismiss()
                // The countdown starts only on success, so a failed request leaves the resend
                // button as it was.
                startResendCountdown(response.retry)
                ConfirmDialog(this@ForgotPinActivity, "Terima Kasih",
                        "Silahkan periksa kotak masuk sms Anda\ndan ikuti instruksi di dalamnya",
                        "ok", null)
                        .withCancelVisible(false)
                        .withOkVisible(false)
                        .show()
            }
        })
        (callback as ResponseCallback<Otp>).reload()
    }

    private fun startResendCountdown(retryDelay:Long) {
        // Disabled before the timer starts, so a resend cannot be triggered during the countdown.
        findViewById<Button>(ViewIds.buttonResendOtp).isEnabled = false
        // Stops an older timer so two timers never write to the same button.
        resendTimer?.cancel()
        // retryDelay is in seconds; it is converted to milliseconds, with a tick every second.
        resendTimer = object : CountDownTimer(retryDelay * 1000L, 1000) {
            override fun onFinish() {
                // Re-enables the button and restores its label once the delay has elapsed.
                findViewById<Button>(ViewIds.buttonResendOtp).isEnabled = true
                findViewById<Button>(ViewIds.buttonResendOtp).text = "Kirim Ulang"
            }

            override fun onTick(interval: Long) {
                // Example: 3725000 ms left gives 3725 s, so hours 1, minutes 2, seconds 5, and the
                // label "1:2:5" with no zero padding. Under an hour the hours part is omitted, so
                // 125 s gives "2:5".
                val timeString = interval / 1000
                var hours = 0L
                var minutes = 0L
                var seconds = 0L

                val result = StringBuilder()

                // Get Hours
                if (timeString / 3600 > 0) {
                    hours = timeString / 3600
                    result.append(hours).append(":")
                }

                // Get Minutes
                minutes = timeString % 3600 / 60
                if (minutes > 0) {
                    result.append(minutes).append(":")
                }

                // Get Seconds
                seconds = timeString % 3600 % 60
                result.append(seconds)

                findViewById<Button>(ViewIds.buttonResendOtp).text = result.toString()
            }
        }.start()
    }

    private fun verifyOtp() {
        val dialog = createProgressDialog(message = "Mohon Tunggu")
        val body = JsonObject()
        // With Gson, a null cardNumber or otp is added as a JSON null rather than being left out.
        body.addProperty("card_number", cardNumber)
        body.addProperty("otp", otp)
        callback = ResponseCallback(ApiClient.getLongPaymentService().verifyOtpForgotPin(body))
        (callback as ResponseCallback<SuccessMessage>).setListener(object : ResponseCallback.ResultListener<SuccessMessage> {
            override fun onStart() {
                dialog.show()
            }

            override fun onCanceled() {
                dialog.dismiss()
            }

            override fun onError(msg: ErrorMessage) {
                dialog.dismiss()
                val snackbar = Snackbar.make(findViewById(android.R.id.content), msg.message, Snackbar.LENGTH_SHORT)
                snackbar.applyErrorStyle()
                snackbar.show()
            }

            override fun onSuccess(response: SuccessMessage, errCode: String, statusCode: Int?) {
                dialog.dismiss()
                // The change-PIN screen receives both the card number and the verified OTP.
                startActivityForResult(ChangePinMigrationActivity.createIntent(applicationContext, cardNumber, otp),
                        REQUEST_CHANGE_PIN)
            }
        })
        (callback as ResponseCallback<SuccessMessage>).reload()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_pin)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        intent.extras?.let {
            // May be null if the extra was absent; it is still shown and used for the OTP request.
            cardNumber = it.getString(EXTRA_CARD_NUMBER)
            findViewById<TextView>(ViewIds.textCardNumber).text = cardNumber
            // The OTP is requested as soon as the screen opens, with no user action needed.
            requestOtp()

            findViewById<PinEntryView>(ViewIds.pinEntryOtp).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) { }

                // The watcher detaches itself while it handles a change and re-attaches
                // afterwards, so changes made during that time do not re-enter it.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    Logger.log("onTextChanged : $s")
                    otp = s.toString()
                    findViewById<PinEntryView>(ViewIds.pinEntryOtp).removeTextChangedListener(this)
                    try {
                        // Fires on every change that leaves exactly six characters, so deleting
                        // and retyping a digit sends another verification.
                        if (otp?.length == PIN_LENGTH) {
                            hideKeyboard(this@ForgotPinActivity)
                            verifyOtp()
                        }
                    } catch (e: java.lang.NumberFormatException) {
                        e.printStackTrace()
                    }
                    findViewById<PinEntryView>(ViewIds.pinEntryOtp).addTextChangedListener(this)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            })

        } ?: run {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            // Returning here skips wiring the buttons on a screen that is already finishing.
            return
        }

        findViewById<Button>(ViewIds.buttonConfirm).setOnClickListener(this)
        findViewById<Button>(ViewIds.buttonResendOtp).setOnClickListener(this)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other results keep this screen open so the user can enter the OTP again or resend it.
        if (resultCode == Activity.RESULT_OK && requestCode == ForgotPinActivity.REQUEST_CHANGE_PIN) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so no tick or finish callback writes to the button
        // after the screen is destroyed.
        resendTimer?.cancel()
        resendTimer = null
        super.onDestroy()
    }

    override fun onClick(view: View) {
        when(view.id){
            // Sends the current otp as is; no length check is made on this path.
            R.id.button_confirm -> {
                verifyOtp()
            }

            R.id.button_resend_otp -> {
                requestOtp()
            }
        }
    }
}
