/*
 * Verifies the SMS one-time code for a registration carried in as a FormRegistration extra. On a
 * correct code it forwards that same form to the card step. A countdown keeps the resend button
 * disabled for the number of seconds given at launch. A successful resend restarts the countdown
 * with the server's retry value. Both network calls show a progress dialog while running and show
 * failures as snackbars.
 */
package com.telvilor.main.registration.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.model.Otp
import com.telvilor.main.registration.model.FormRegistration
import com.google.android.material.snackbar.Snackbar
import app.util.withButton
import app.network2.ErrorMessage2
import me.philio.pinentry.PinEntryView
import app.network3.ApiServices
import network.toLogoutAware
import app.util.createProgressDialog
import app.util.showDialogStyleB

class SignUpVerificationActivity : BaseActivity2(), View.OnClickListener {

    /**
     * Set once in onCreate; the activity finishes if it is missing, so later code can rely on it,
     * although the calls still use safe access.
     */
    private var formRegistration: FormRegistration? = null
    /**
     * Holds the single live timer, so a restart or onDestroy can cancel the previous one before it
     * touches the button again.
     */
    private var countDownTimer: CountDownTimer? = null

    companion object {

        /**
         * Bridges the sendOtp success callback to the private startCountdown; it only restarts the
         * timer.
         */
        private fun applyRetry(activity: SignUpVerificationActivity, retry: Long) {
            activity.startCountdown(retry)

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_sign_up_verification)
        setScreenName(getString(R.string.ga_otp))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val bundle = intent.extras
        if (bundle == null) {
            Toast.makeText(
                applicationContext,
                "Bundle NULL", Toast.LENGTH_SHORT
            ).show()
            finish()
            return
        }

        formRegistration = bundle.get("SignUpVerificationActivity.formregistration") as? FormRegistration
        if (formRegistration == null) {
            Toast.makeText(
                applicationContext,
                "Data NULL", Toast.LENGTH_SHORT
            ).show()
            finish()
            return
        }

        // Retry is in seconds and defaults to 0; with 0 the timer has no duration, so onFinish
        // runs at once and the resend button is enabled immediately.
        startCountdown(bundle.getLong("SignUpVerificationActivity.retry", 0L))

        findViewById<TextView>(R.id.tv_text1).text =
            "Kode OTP telah dikirimkan via SMS\nke nomor Handphone Anda"

        findViewById<TextView>(R.id.tv_phone_number).text = this.formRegistration?.phoneNumber

        findViewById<Button>(R.id.buttonVerify).setOnClickListener(this)
        findViewById<Button>(R.id.buttonResendOtpCode).setOnClickListener(this)
    }

    private fun verifyOtp() {
        // An empty entry is rejected locally with a snackbar, so no request is made.
        val otp = findViewById<PinEntryView>(R.id.pin_entry).text.toString()
        if (otp.isEmpty()) {
            Snackbar
                .make(
                    findViewById(android.R.id.content),
                    "Mohon Masukkan Kode Otp Anda",
                    Snackbar.LENGTH_SHORT
                )
                .show()
            return
        }

        // A new dialog is made for each attempt and is tied to this request through the start and
        // finish hooks.
        val progressDialog = createProgressDialog(message = "Mohon Tunggu")

        val callback = ApiServices.profileApiFactory
            .verifyRegisterCustomerOtp(Otp.createRequestVerify(formRegistration?.phoneNumber, otp))
            .toLogoutAware()
            .setOnStart { progressDialog.show() }
            .setOnFinish { progressDialog.dismiss() }
            .setOnSuccess { _, _ ->
                val registration = formRegistration
                // registration refers to the same object as formRegistration, so the verified code
                // is stored on the activity's form and then sent to the next screen with it.
                registration?.otp = otp
                startActivity(Intent(applicationContext, AddCardForSignUpActivity::class.java)
                        .putExtra("AddCardForSignUpActivity.FormRegistration", registration))
            }
            .setOnFailure { errorMessage: ErrorMessage2 ->
                Snackbar
                    .make(
                        findViewById(android.R.id.content),
                        errorMessage.toString(),
                        Snackbar.LENGTH_SHORT
                    )
                    .show()
            }

        // All handlers are attached in the chain above before load() starts the request.
        callback.load()
    }

    private fun startCountdown(retry: Long) {
        // The resend button stays disabled for the whole countdown and is enabled again only in
        // onFinish.
        findViewById<Button>(R.id.buttonResendOtpCode).isEnabled = false
        countDownTimer?.cancel()
        // Seconds are turned into milliseconds, with one tick per second.
        countDownTimer = object : CountDownTimer(retry * 1000, 1000L) {
            override fun onFinish() {
                findViewById<Button>(R.id.buttonResendOtpCode).isEnabled = true
                findViewById<Button>(R.id.buttonResendOtpCode).text = "Kirim Ulang"
            }

            override fun onTick(millisUntilFinished: Long) {
                // Example: 3725000 ms left gives result 3725, hour 1, min 2, sec 5, so the label
                // reads "1:2:5"; with 65 seconds left the label is "1:5". Parts are not
                // zero-padded, and hour or minute parts equal to zero are left out.
                val result = millisUntilFinished / 1000
                val hour = result / 3600
                val min = (result % 3600) / 60
                val sec = (result % 3600) % 60

                var text = ""

                if (hour > 0)
                    text += "$hour:"
                if (min > 0)
                    text += "$min:"
                text += "$sec"

                findViewById<Button>(R.id.buttonResendOtpCode).text = text
            }

        }.start()

    }

    private fun sendOtp() {
        val progressDialog = createProgressDialog(message = "Mohon Tunggu")

        val callback = ApiServices.profileApiFactory
            .requestRegisterCustomerOtp(Otp.createRequestSendOTP(formRegistration?.phoneNumber))
            .toLogoutAware()
            .setOnStart { progressDialog.show() }
            .setOnFinish { progressDialog.dismiss() }
            .setOnSuccess { _otp: Otp, _: String ->
                applyRetry(this, _otp.retry)
                showDialogStyleB(
                    "Terima Kasih",
                    "Silahkan periksa kotak masuk sms Anda\ndan ikuti instruksi di dalamnya"
                ).withButton("tutup").show()

                sendSuccessClickEventGA(R.string.ga_verify_phone_number)
            }
            .setOnFailure { errorMessage: ErrorMessage2 ->
                Snackbar
                    .make(
                        findViewById(android.R.id.content),
                        errorMessage.toString(),
                        Snackbar.LENGTH_SHORT
                    )
                    .show()

                sendFailedClickEventGA(R.string.ga_verify_phone_number)
            }

        callback.load()
    }

    override fun onDestroy() {
        // Stops the ticks so they no longer update views of a destroyed activity.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.buttonResendOtpCode -> sendOtp()
            R.id.buttonVerify -> verifyOtp()
            else -> {
                //do nothing
            }
        }
    }
}
