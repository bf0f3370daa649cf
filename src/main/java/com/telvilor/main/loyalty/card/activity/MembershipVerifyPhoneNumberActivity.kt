/*
 * Verifies an OTP for migrating points from an old card number. onCreate reads an optional OTP and
 * the old card number from the intent, wires three buttons to onClick, and builds a reusable OTP
 * request without executing it. showOtp then either displays the given OTP and starts a resend
 * countdown, or runs that request if none was passed; the request's success handler calls showOtp
 * again. Submitting a code calls the verify endpoint, and on success the activity finishes with
 * RESULT_OK. The countdown timer is cancelled in onDestroy.
 */
package com.telvilor.main.loyalty.card.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import app.di3.ViewIds
import app.network3.ApiCallback
import app.network3.ApiClient
import app.network3.ResponseCallback
import app.util.applyErrorStyle
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.model.Otp
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import logging.Logger
import me.philio.pinentry.PinEntryView

class MembershipVerifyPhoneNumberActivity : BaseActivity2(), View.OnClickListener {

    /**
     * Shared field. submitOtp replaces it, and the OTP request's lambdas read it when they run, so
     * they act on whichever dialog is current.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Built once in onCreate and re-executed by the resend button and when no OTP was passed in.
     */
    private var otpRequest: ApiCallback<Otp>? = null
    private var oldCardNumber: String? = null
    /**
     * At most one timer runs: startCountDown cancels the old one before replacing it.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_membership_verify_phone_number)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val bundle = intent.extras
        if (bundle == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Null when the caller relied on createIntent's default, which makes showOtp fetch an OTP
        // right away.
        val otp = bundle.get(EXTRA_OTP) as? Otp
        oldCardNumber = bundle.getString(EXTRA_OLD_CARD_NUMBER)

        // This activity is the listener, and onClick dispatches by view id.
        findViewById<Button>(ViewIds.buttonVerify).setOnClickListener(this)
        findViewById<Button>(ViewIds.buttonResendOtpCode).setOnClickListener(this)
        findViewById<Button>(ViewIds.buttonChooseAnotherWay).setOnClickListener(this)

        progressDialog = ProgressDialog(this)
        progressDialog?.setMessage("Mohon Tunggu")
        progressDialog?.setCancelable(false)

        // The request body is fixed at creation from oldCardNumber, so each resend sends the same
        // request.
        val obs = ApiClient.getService().requestPointMigrationOtp(Otp.createRequestPointMigrationOTP(oldCardNumber))
        otpRequest = ApiCallback(obs)
                .onStart{
                    progressDialog?.show()
                }
                .onFinish{
                    progressDialog?.dismiss()
                }
                .onSuccess { result, error_id, version ->
                    showOtp(result)
                }
                .onFailure {
                    Snackbar.make(findViewById(android.R.id.content), it.toString(), Snackbar.LENGTH_SHORT).applyErrorStyle().show()
                }
        // Must follow the otpRequest assignment, because a null OTP makes showOtp execute it.
        showOtp(otp)

    }

    /**
     * count is in seconds. Resend stays disabled until onFinish re-enables it.
     */
    private fun startCountDown(count: Long) {
        Logger.log("setupCountDownTimer $count")

        findViewById<Button>(ViewIds.buttonResendOtpCode).isEnabled = false
        countDownTimer?.cancel()
        // Total time is count seconds, in milliseconds, with one tick per second.
        countDownTimer = object : CountDownTimer(count * 1000, 1000) {
            override fun onFinish() {
                findViewById<Button>(ViewIds.buttonResendOtpCode).isEnabled = true
                findViewById<Button>(ViewIds.buttonResendOtpCode).text  = "Kirim Ulang"
            }

            override fun onTick(millisUntilFinished: Long) {
                // Remaining time shown as [h:][m:]s
                val seconds = millisUntilFinished / 1000
                val H = seconds/3600
                var s = seconds % 3600
                val m = s/60
                s = s%60
                var text = ""
                if(H > 0){
                    text += "$H:"
                }
                if(m > 0){
                    text += "$m:"
                }
                text += "$s"
                findViewById<Button>(ViewIds.buttonResendOtpCode).text = text
            }
        }
        countDownTimer?.start()
    }

    private fun showOtp(otp: Otp?) {
        findViewById<TextView>(ViewIds.textOtpSent).text = "Kode OTP telah dikirimkan via SMS\nke nomor Handphone berikut"
        findViewById<TextView>(ViewIds.textOtpMessage).text = otp?.message
        // A null retry starts no countdown, leaving the resend button as it was.
        otp?.retry?.let {
            startCountDown(it)
        }

        // The request's success path calls showOtp with the fetched OTP, which can start the
        // countdown.
        if(otp == null){
            otpRequest?.execute()
        }
    }

    private fun submitOtp() {
        val view = findViewById<PinEntryView>(ViewIds.pinEntryOtp)
        // Not trimmed; only emptiness is checked here.
        val token = view.text.toString()

        //validation
        if (token.isEmpty()) {
            Snackbar.make(findViewById(android.R.id.content), "Mohon Masukkan Kode Otp Anda", Snackbar.LENGTH_SHORT).applyErrorStyle().show()
            return
        }

        progressDialog = ProgressDialog(this)
        progressDialog?.setMessage("Mohon Tunggu")
        progressDialog?.setCancelable(false)

        val body = Otp.createRequestForVerifyPointMigrationOTP(token, oldCardNumber)
        val request = ApiClient.getService().verifyPointMigrationOtp(body)
        val callback = ResponseCallback(request, object : ResponseCallback.ResultListener<JsonObject> {
            override fun onStart() {
                progressDialog?.show()
            }

            override fun onSuccess(result: JsonObject, error_id: String, version: Int?) {
                progressDialog?.dismiss()
                // No data intent: the caller learns only that verification succeeded.
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onCanceled() {
                progressDialog?.dismiss()
            }

            override fun onError(errorMessage: ErrorMessage) {
                progressDialog?.dismiss()
                Snackbar.make(findViewById(android.R.id.content), errorMessage.toString(), Snackbar.LENGTH_SHORT).applyErrorStyle().show()
            }
        })
        callback.reload()
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so onTick and onFinish stop touching the views.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.buttonVerify -> {
                submitOtp()
            }
            R.id.buttonChooseAnotherWay -> {
                // getPackageInfo throws when this messaging app is not installed, which lands in
                // the catch and shows a toast instead of opening the link.
                val packageName = "com.whatsapp"
                val url = "http://api.whatsapp.com/send?phone=+6280000000000&text=" +
                        "Halo NOVI (Norvalo Virtual Assistant)! Mohon bantuannya"

                try {
                    packageManager.getPackageInfo(packageName, 0)
                    val i = Intent(Intent.ACTION_VIEW)
                    i.data = Uri.parse(url)
                    startActivity(i)
                } catch (e: Exception) {
                    Toast.makeText(this, "Fitur ini membutuhkan WhatsApp, Silahkan install terlebih dahulu", Toast.LENGTH_SHORT).show()
                }
            }
            R.id.buttonResendOtpCode -> {
                // Reachable only while the button is enabled, which is after the countdown
                // finishes or before any has started.
                otpRequest?.execute()
            }
        }
    }

    companion object {

        private const val EXTRA_OLD_CARD_NUMBER = "VerifyPhoneNumberActivity.oldCardNumber"
        private const val EXTRA_OTP = "VerifyPhoneNumberActivity.otp"

        /**
         * otp defaults to null, so the screen requests an OTP itself on launch.
         */
        fun createIntent(context: Context, oldCardNumber: String?, otp: Otp? = null): Intent {
            val intent = Intent(context, MembershipVerifyPhoneNumberActivity::class.java)
            intent.putExtra(EXTRA_OLD_CARD_NUMBER, oldCardNumber)
            intent.putExtra(EXTRA_OTP, otp)
            return intent
        }
    }
}
