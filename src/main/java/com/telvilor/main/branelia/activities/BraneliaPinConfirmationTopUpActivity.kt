/*
 * Runs the PIN step as one network call that is built only when the user submits a PIN of at least
 * six characters. The call is kept in a field so that a renewed wallet session can send the same
 * PIN, amount and card again. The card id, amount and device text are read once in onCreate, and
 * every later step reads them from the fields. Each screen this one opens with request code 730
 * ends the flow here when it returns OK. Each screen opened with 712 makes the stored call run
 * again.
 */
package com.telvilor.main.branelia.activities

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import app.dialog4.ConfirmDialog2
import app.network3.ApiCallback
import app.network3.ApiClient
import app.payment.model2.PaymentRequest
import com.google.android.material.snackbar.Snackbar
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.branelia.dialog.BraneliaALertDialog
import com.telvilor.main.branelia.dialog.PhoneNumberChoiceDialog
import com.telvilor.main.ui.customview.EzKeyboardPin

/**
 * PIN step of a debit card (OneKlik) top-up: the PIN goes with the card, amount and device to
 * Branelia/TopupBraneliaByOneKlik. A paid top-up opens the receipt; a device the bank does not know
 * yet gets an OTP, sent to the phone picked in PhoneNumberChoiceDialog and entered on
 * BraneliaOtpTopUpVerificationActivity. Either screen's OK ends this one with OK.
 */
class BraneliaPinConfirmationTopUpActivity : BaseActivity2(), View.OnClickListener {

    /**
     * The extra keys are private, so createIntent is the only way to fill the extras that onCreate
     * reads.
     */
    companion object {
        private const val rekIdExtraKey = "BraneliaPinConfirmationTopUpActivity.rekid"
        private const val amountExtraKey = "BraneliaPinConfirmationTopUpActivity.amount"
        private const val deviceInfoExtraKey = "BraneliaPinConfirmationTopUpActivity.deviceInfo"

        /**
         * A null rekId still takes a key, and Bundle.getInt gives 0 for an absent or null value,
         * so rekId reads back as 0, not null.
         */
        fun createIntent(context: Context, rekId: Int?, amount: String?, deviceInfo: String?): Intent {
            val intent = Intent(context, BraneliaPinConfirmationTopUpActivity::class.java)
            intent.putExtra(rekIdExtraKey, rekId)
            intent.putExtra(amountExtraKey, amount)
            intent.putExtra(deviceInfoExtraKey, deviceInfo)
            return intent
        }
    }

    private var rekId: Int? = null
    private var amount: String? = null
    private var deviceInfo: String? = null
    /**
     * This stays null until submitPin runs, so a 712 result that comes before any submit does
     * nothing.
     */
    private var request: ApiCallback<PaymentRequest>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branelia_pin_confirmation_top_up)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val extras = intent.extras
        // Without extras there is no card or amount to send, so the screen closes. The return
        // keeps the views from being wired on a finishing activity.
        if (extras == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        rekId = extras.getInt(rekIdExtraKey)
        amount = extras.getString(amountExtraKey)
        deviceInfo = extras.getString(deviceInfoExtraKey)

        findViewById<Button>(R.id.buttonLanjutkan).setOnClickListener(this)
        findViewById<Button>(R.id.buttonLupaPin).setOnClickListener(this)
        // The on-screen PIN keypad is given the PIN field, which submitPin reads.
        findViewById<EzKeyboardPin>(R.id.ezKeyboardPin).editText = findViewById<EditText>(R.id.editKtpNumber)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result other than OK is ignored, so a cancelled session PIN, receipt or OTP screen
        // leaves this screen open with the PIN still typed.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // 712 is the session PIN screen: the stored call is sent again unchanged, with no
                // need to submit again.
                712 -> request?.execute()
                // 730 is either the receipt or the OTP screen, and both mean the top-up is done.
                730 -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.buttonLanjutkan -> submitPin()
            R.id.buttonLupaPin -> startActivity(Intent(this, ForgotPinBraneliaActivity::class.java))
        }
    }

    private fun submitPin() {
        // The predicate trims every character up to and including a space at both ends, so control
        // characters go as well as blanks.
        val pin = findViewById<EditText>(R.id.editKtpNumber).text.toString().trim { it <= ' ' }
        // Only the length is checked: "12345" shows the snackbar, while seven or more characters
        // are sent as typed.
        if (pin.length < 6) {
            Snackbar.make(findViewById(android.R.id.content), "Input your PIN !!", Snackbar.LENGTH_SHORT).show()
            return
        }
        val nominal = amount?.toDouble()
        // The dialog cannot be cancelled, so it stays from onStart until onFinish closes it.
        val dialog = ProgressDialog(this)
        dialog.setMessage("Mohon Tunggu")
        dialog.setCancelable(false)
        // Storing the call before executing it is what lets onActivityResult run it again after
        // request 712.
        request = ApiCallback(ApiClient.getAccountService().topUp(
                PaymentRequest.createBody(rekId?.toLong(), nominal, pin, deviceInfo, null, null)))
            .onStart { dialog.show() }
            .onFinish { dialog.dismiss() }
            .onSuccess { result, _, _ ->
                val topup = result.topup
                val otp = result.otp
                // A paid top-up takes precedence over an OTP. When the answer holds neither,
                // nothing is opened and the screen stays as it is.
                if (topup != null) {
                    startActivityForResult(BraneliaSuccesPaymentOneClickActivity.createIntent(
                            applicationContext, topup.amount, topup.trxId, topup.date), 730)
                } else if (otp != null) {
                    // The dialog is given the OTP data and the same card, amount, PIN and device.
                    val choice = PhoneNumberChoiceDialog(this, otp.msg, otp.retry, rekId?.toLong(), nominal, pin,
                            deviceInfo, otp.tbcaonklikId, otp.nomorHp)
                    choice.setListener(object : PhoneNumberChoiceDialog.PhoneSelectionListener {
                            // The choice dialog is dismissed before the OTP screen opens, and that
                            // screen reports back with the same 730 code as the receipt.
                            override fun onPhoneSelected(phoneNumber: String?, phoneNumberId: String?) {
                                choice.dismiss()
                                startActivityForResult(BraneliaOtpTopUpVerificationActivity.newIntent(
                                        applicationContext, otp.retry, rekId?.toLong(), nominal, pin, deviceInfo,
                                        otp.tbcaonklikId, phoneNumber, phoneNumberId), 730)
                            }
                        })
                        .show()
                }
            }
            .onFailure { error ->
                if (error.errorId == "2103") {
                    // Error id 2103 shows the alert with the insufficient balance text from
                    // resources. Its only button just closes it, and the screen stays open.
                    BraneliaALertDialog(this)
                        .withTitle("Saldo Branelia tidak cukup")
                        .withMessage(getString(R.string.branelia_balance_insufficient_bottom))
                        .withNegativeText("TUTUP")
                        .withListener(object : BraneliaALertDialog.OnAlertButtonListener {
                            override fun onPositiveClick() {}
                            override fun onNegativeClick() {}
                        }).show()
                } else if (error.isUnauthorized) {
                    // An expired session cannot be dismissed by tapping outside. OK opens the
                    // session PIN screen, and cancel closes this screen without a result.
                    ConfirmDialog2(this, "Sesi Berakhir", "Silahkan aktifkan kembali sesi branelia Anda", "ok", "batal")
                        .withCancelable(false)
                        .withOkButton(true)
                        .withListener(object : ConfirmDialog2.ConfirmDialogListener {
                            override fun onOkClick() {
                                startActivityForResult(Intent(this@BraneliaPinConfirmationTopUpActivity,
                                        BraneliaSessionPINActivity::class.java), 712)
                            }

                            override fun onCancelClick() {
                                finish()
                            }
                        }).show()
                } else {
                    // Every other failure only shows the error's text, so the user can change the
                    // PIN and submit again.
                    Toast.makeText(applicationContext, error.toString(), Toast.LENGTH_LONG).show()
                }
            }
        request?.execute()
    }
}
