/*
 * Runs the OTP step of a top-up payment: it takes the payment details handed over by newIntent,
 * sends them with the code the user types, and lets the user ask for a new code at a limited rate.
 * onCreate copies the extras into fields, starts the resend countdown and wires both buttons to
 * onClick. submitOtp calls the topUp service and, on success, opens the success screen with
 * request code 730; onActivityResult then closes this screen with OK. resendOtp calls the resend
 * service and restarts the same countdown, whose timer is shared with onDestroy.
 */
package com.telvilor.main.branelia.activities

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import app.di3.ViewIds
import app.dialog4.ConfirmDialog
import app.dialog4.ConfirmDialog2
import app.model.TopupResponse
import app.network3.ApiCallback
import app.network3.ApiClient
import app.payment.model2.PaymentRequest
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.branelia.dialog.BraneliaALertDialog
import com.google.android.material.snackbar.Snackbar
import me.philio.pinentry.PinEntryView

/**
 * Reads its inputs only from intent extras, so it must be started through newIntent or with the
 * same keys; onCreate finishes at once when no extras are present.
 */
class BraneliaOtpTopUpVerificationActivity : BaseActivity2(), View.OnClickListener {
    private var progressDialog: ProgressDialog? = null
    /**
     * Filled once in onCreate and later sent unchanged in every topUp request, together with
     * amount, pin, deviceInfo and tbcaOnklikId.
     */
    private var topUpId: Long? = null
    private var amount: Double? = null
    private var deviceInfo: String? = null
    private var pin: String? = null
    /**
     * Sent both in the topUp request and in the resend request, so both calls use the same value
     * for the whole life of the screen.
     */
    private var tbcaOnklikId: Long? = null
    private var topUpRequest: ApiCallback<PaymentRequest>? = null
    private var msisdn: String? = null

    /**
     * Passed only to the resend request body, next to msisdn.
     */
    private var msisdnId: String? = null

    /**
     * Holds at most one running countdown; startResendCountdown cancels the old timer before it
     * replaces it.
     */
    private var resendTimer: CountDownTimer? = null

    companion object {
        const val KEY_MSISDN = "BraneliaOtpTopUpVerificationActivity.KEY_MSISDN"
        private const val keyAmount = "BraneliaOtpTopUpVerificationActivity.amount"
        private const val keyId = "BraneliaOtpTopUpVerificationActivity.id"
        private const val keyPin = "BraneliaOtpTopUpVerificationActivity.pin"
        private const val keyDeviceInfo = "BraneliaOtpTopUpVerificationActivity.deviceInfo"
        private const val keyOnklik = "BraneliaOtpTopUpVerificationActivity.tbcaonklikId"
        private const val keyRetry = "BraneliaOtpTopUpVerificationActivity.retry"

        private const val keyMSISDNID = "BraneliaOtpTopUpVerificationActivity.MSISDNID"

        /**
         * Each argument is stored under its own key so that onCreate can read it back with the
         * matching getter.
         */
        fun newIntent(
            context: Context,
            retryCount: Int?,
            topUpId: Long?,
            amount: Double?,
            pin: String?,
            deviceInfo: String?,
            onklikId: Long?,
            msisdn: String?,
            msisdnId: String?
        ): Intent {
            val intent = Intent(context, BraneliaOtpTopUpVerificationActivity::class.java)
            intent.putExtra(keyRetry, retryCount)
            intent.putExtra(keyId, topUpId)
            intent.putExtra(keyAmount, amount)
            intent.putExtra(keyPin, pin)
            intent.putExtra(keyDeviceInfo, deviceInfo)
            intent.putExtra(keyOnklik, onklikId)
            intent.putExtra(keyMSISDNID, msisdnId)
            intent.putExtra(KEY_MSISDN, msisdn)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branelia_otp_top_up_verification)
        setScreenName(getString(R.string.ga_otp))
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        if (intent.extras == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        val extras = intent.extras
        extras!!.getInt(keyRetry)
        // Bundle.getLong returns 0 for a missing or null extra, so these fields are never null
        // after onCreate, even when the caller passed null.
        topUpId = extras.getLong(keyId)
        amount = extras.getDouble(keyAmount)
        deviceInfo = extras.getString(keyDeviceInfo)
        pin = extras.getString(keyPin)
        tbcaOnklikId = extras.getLong(keyOnklik)
        msisdn = extras.getString(KEY_MSISDN)
        msisdnId = extras.getString(keyMSISDNID)
        // The retry count is used as a number of seconds. For example, 60 keeps the resend button
        // disabled for one minute. With 0 the timer finishes at once and the button is enabled
        // straight away.
        startResendCountdown(extras.getInt(keyRetry, 0))
        findViewById<TextView>(ViewIds.headerText).text = "Anda Telah Terhubung dengan device baru\ndiperlukan verifikasi ulang dengan OTP."
        findViewById<TextView>(ViewIds.infoText).text = "Kode OTP telah dikirimkan via SMS\nke nomor Handphone Anda"
        findViewById<TextView>(ViewIds.msisdnText).text = msisdn
        findViewById<View>(ViewIds.verifyLayout).setOnClickListener(this)
        findViewById<View>(ViewIds.resendOtpButton).setOnClickListener(this)
        // Only resendOtp uses this shared dialog; submitOtp builds its own local one.
        progressDialog = ProgressDialog(this).apply {
            setMessage("Mohon Tunggu")
            setCancelable(false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The payment success screen finished with OK, so this flow is done too
        if (resultCode == Activity.RESULT_OK) {
            // 730 is the request code used by openPaymentSuccess, so an OK result from the success
            // screen is passed back to this screen's caller.
            if (requestCode == 730) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }

    }

    override fun onDestroy() {
        // Stops the ticks so that the timer no longer updates the button after the activity is
        // gone.
        resendTimer?.cancel()
        resendTimer = null
        super.onDestroy()
    }

    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.verifyLayout -> {
                submitOtp()
            }
            ViewIds.resendOtpButton -> {
                resendOtp()
            }
        }
    }

    private fun submitOtp() {
        // The PIN view's text is read as entered. Only an empty value is rejected; length and
        // digits are left for the server to check.
        val userOtp: String = findViewById<PinEntryView>(ViewIds.otpPinEntry).getText().toString()
        if (userOtp.isEmpty()) {
            Snackbar.make(findViewById(android.R.id.content), "Mohon Masukkan Kode Otp Anda", Snackbar.LENGTH_SHORT).show()
            return
        }

        val progressDialog = ProgressDialog(this).apply {
            setMessage("Mohon Tunggu")
            setCancelable(false)
        }
        // The reference is kept in topUpRequest, and every callback is registered before execute
        // is called in the also block.
        topUpRequest = ApiCallback(
            ApiClient.getAccountService().topUp(
                PaymentRequest.createBody(
                    topUpId,
                    amount,
                    pin,
                    deviceInfo,
                    userOtp,
                    tbcaOnklikId
                )
            ))
            .onStart { progressDialog.show() }
            .onFinish { progressDialog.dismiss() }
            .onSuccess { topUp, _, _ ->
                progressDialog.dismiss()
                openPaymentSuccess(topUp)
            }
            .onFailure {
                progressDialog.dismiss()
                // This one error id shows a dialog whose only handled button leaves for
                // BraneliaTopUpActivity. Every other failure falls through to the session check
                // and then to the toast.
                if (it.getErrorId() == "2103") {
                    BraneliaALertDialog(this)
                        .withTitle("Saldo Branelia tidak cukup")
                        .withMessage(getString(R.string.branelia_balance_insufficient_bottom))
                        .withNegativeText("TUTUP")
                        .withListener(object : BraneliaALertDialog.OnAlertButtonListener {
                            override fun onPositiveClick() {
                            }

                            // Opens the top-up screen and also finishes this one, so going back
                            // does not return to an OTP that was already tried.
                            override fun onNegativeClick() {
                                startActivity(
                                    Intent(
                                        applicationContext,
                                        BraneliaTopUpActivity::class.java
                                    )
                                )
                                finish()
                            }
                        })
                        .show()
                } else if (it.isUnauthorized()) {
                    // A failure marked unauthorized asks the user to renew the session. It cannot
                    // be cancelled by touching outside, so the user must choose a button.
                    ConfirmDialog2(
                        this,
                        "Sesi Berakhir",
                        "Silahkan aktifkan kembali sesi branelia Anda",
                        "ok",
                        "batal"
                    )
                        .withCancelable(false)
                        .withOkButton(true)
                        .withListener(object : ConfirmDialog2.ConfirmDialogListener {
                            override fun onOkClick() {
                                // This screen stays open behind the session PIN screen, so the
                                // user can submit the OTP again afterwards.
                                startActivityForResult(
                                    Intent(
                                        this@BraneliaOtpTopUpVerificationActivity,
                                        BraneliaSessionPINActivity::class.java
                                    ),
                                    712
                                )
                            }

                            override fun onCancelClick() {
                                finish()
                            }

                        })
                        .show()
                } else {
                    // Any other failure only shows a message and keeps the screen open for another
                    // try.
                    Toast.makeText(applicationContext, it.toString(), Toast.LENGTH_LONG)
                        .show()
                }
            }.also {
                it.execute()
            }

    }

    private fun resendOtp() {
        // Uses the same tbcaOnklikId and msisdn as the top-up, plus msisdnId, to ask the server
        // for a new code.
        ApiCallback(
            ApiClient.getAccountService().resendOtp(
                TopupResponse.buildRequestBody(
                    tbcaOnklikId,
                    msisdn,
                    msisdnId
                )
            )
        )
            .onStart {
                progressDialog?.show()
            }
            .onFinish {
                progressDialog?.dismiss()
            }
            .onSuccess { resentOtpOneKlik, _, _ ->
                resentOtpOneKlik.otp?.retry?.let {
                    // The server's retry value sets the new waiting time, in the same way as the
                    // value passed in at launch.
                    startResendCountdown(it.toInt())
                    // Both dialog buttons are hidden, so the user can only close it by dismissing
                    // it.
                    val confirmDialog = ConfirmDialog(this, "Terima Kasih", "Silahkan periksa kotak masuk sms Anda\ndan ikuti instruksi di dalamnya", null, null)
                    confirmDialog
                        .withCancelVisible(false)
                        .withOkVisible(false)
                        .show()
                    confirmDialog.setOnDismissListener {
                        confirmDialog.dismiss()
                    }
                    sendSuccessClickEventGA(R.string.ga_verify_phone_number)
                }
            }
            .onFailure {
                progressDialog?.dismiss()
                Snackbar.make(findViewById(android.R.id.content), it.toString(), Snackbar.LENGTH_SHORT).show()
                sendFailedClickEventGA(R.string.ga_verify_phone_number)
            }
            .execute()
    }

    private fun openPaymentSuccess(it: PaymentRequest?) {
        // When the response or its topup is null, no screen is opened and the user stays here with
        // no message.
        var date: String? = null
        val topup = it?.topup
        if (topup != null) {
            val amount = topup.amount
            val trxId = topup.trxId
            date = topup.date
            val intent = BraneliaSuccesPaymentOneClickActivity.createIntent(applicationContext, amount, trxId, date)
            // The request code must match the one checked in onActivityResult.
            startActivityForResult(Intent(intent), 730)
        }

    }

    /**
     * Disables the resend button first, so it stays disabled until this timer's onFinish runs. The
     * timer ticks once per second.
     */
    private fun startResendCountdown(targetSeconds: Int) {
        findViewById<View>(ViewIds.resendOtpButton).isEnabled = false
        resendTimer?.cancel()
        resendTimer = object : CountDownTimer(targetSeconds.toLong() * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division rounds down, so 59999 ms left shows as 59.
                val remainingSeconds = millisUntilFinished / 1000
                var tempRemainingSeconds = remainingSeconds
                val hours = tempRemainingSeconds / 3600
                tempRemainingSeconds %= 3600

                val minutes = tempRemainingSeconds / 60
                tempRemainingSeconds %= 60

                // Zero hours or minutes are left out and nothing is zero-padded. For example, 3725
                // s becomes 1 h, then 125 s, then 2 min and 5 s, shown as "1:2:5", while 45 s
                // shows as "45".
                val minutesSymbol = if (minutes > 0) "$minutes:" else ""
                val hoursSymbol = if (hours > 0) "$hours:" else ""

                findViewById<Button>(ViewIds.resendOtpButton).text = "$hoursSymbol$minutesSymbol$tempRemainingSeconds"
            }

            // The countdown is over, so the button is enabled again and gets back its resend
            // label.
            override fun onFinish() {
                findViewById<View>(ViewIds.resendOtpButton).isEnabled = true
                findViewById<Button>(ViewIds.resendOtpButton).text = "Kirim Ulang"
            }

        }.start()
    }
}
