/*
 * Collects a PIN of at least six characters from a custom PIN keyboard and sends it, together with
 * the account id and amount taken from the launching Intent, as a withdrawal request. The built
 * call is kept in `request`. If the server reports an unauthorized session, the user can
 * re-activate it in BraneliaSessionPINActivity under request code 712, and onActivityResult then
 * runs the same call again. The forgot-PIN button opens a phone number dialog instead, which posts
 * a reset request with its own retry dialog. A successful withdrawal sets RESULT_OK for the
 * caller.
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
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.branelia.dialog.BraneliaALertDialog
import com.telvilor.main.branelia.dialog.BraneliaCustomDialog
import com.telvilor.main.branelia.dialog.PhoneNumberInputDialog
import com.telvilor.main.branelia.dialog.WithdrawSuccessfulDialog
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.profile.model.Profile
import com.telvilor.main.ui.customview.EzKeyboardPin
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import app.dialog4.ConfirmDialog2
import app.bank.model.ErrorResponse
import app.network3.ApiCallback
import app.network3.ApiClient
import app.network3.ResponseCallback

class BraneliaPinConfirmationWithdrawActivity : BaseActivity2(), View.OnClickListener {


    /**
     * The companion holds the extra keys, so createIntent and onCreate always write and read the
     * same names. Callers should build the Intent through createIntent rather than adding the
     * extras by hand.
     */
    companion object PinConfirmationIntentFactory {

        private val rekIdExtraKey = "BraneliaPinConfirmationWithdrawActivity.rekid"
        private val amountExtraKey = "BraneliaPinConfirmationWithdrawActivity.amount"

        /**
         * A null rekId or amount is stored as a null extra, and Bundle.getInt and getDouble return
         * 0 for a null value. So onCreate ends up with 0 rather than null in that case.
         */
        fun createIntent(context: Context, rekId: Int?, amount: Double?): Intent {
            val intent = Intent(context, BraneliaPinConfirmationWithdrawActivity::class.java)
            intent.putExtra(amountExtraKey, amount)
            intent.putExtra(rekIdExtraKey, rekId)
            return intent
        }

    }

    /**
     * Only onConfirm triggers network work. Cancelling the phone dialog leaves the screen as it
     * was.
     */
    private fun showForgotPinDialog() {
        PhoneNumberInputDialog(this, "ok", "cancel")
            .setShowCancel(true)
            .setShowOk(true)
            .withCancelable(false)
            .setListener(object : PhoneNumberInputDialog.PhoneInputListener {
                override fun onCancel() {
                }

                override fun onConfirm(phoneNumber: String) {
                    // A new progress dialog is created for each confirmation. It is shown only
                    // from the callback's onStart and dismissed in the success, error and cancel
                    // paths.
                    val dialog = ProgressDialog(this@BraneliaPinConfirmationWithdrawActivity)
                    dialog.setMessage("Mohon Tunggu")
                    dialog.setCancelable(false)

                    // The call is attached with setCall before the listener is set, and the
                    // request starts at the reload() below. The error dialog's retry button calls
                    // the same reload(), so a retry replays the identical body for the same phone
                    // number.
                    val callback = ResponseCallback<JsonObject>()
                    val body = Profile.createMobileNumberBody(phoneNumber)
                    val call = ApiClient.getAccountService().resetPin(body)
                    callback.setCall(call)
                    callback.setListener(object :
                        ResponseCallback.ResultListener<JsonObject> {
                        override fun onStart() {
                            dialog.show()
                        }

                        override fun onSuccess(result: JsonObject, errorId: String, responseCode: Int?) {
                            dialog.dismiss()
                            // The result dialog hides its title and both buttons, which is why its
                            // button callbacks are empty.
                            BraneliaCustomDialog(
                                this@BraneliaPinConfirmationWithdrawActivity,
                                null, "Silahkan periksa kotak masuk email anda yang terdaftar \n" +
                                        "untuk akun ini untuk mengetahui Pin Walletio Anda", "", "")
                                .withShowTitle(false)
                                .withShowOk(false)
                                .withShowCancel(false)
                                .withListener(object : BraneliaCustomDialog.OnCustomButtonListener {
                                    override fun onOkClick() { }
                                    override fun onCancelClick() { }
                                }).show()
                        }

                        override fun onError(error: ErrorMessage) {
                            dialog.dismiss()
                            // OK retries through callback.reload() with the same call. Cancel only
                            // closes the dialog.
                            ConfirmDialog2(this@BraneliaPinConfirmationWithdrawActivity, "Gagal", error.toString(), "ulang", "tutup")
                                .withCancelButton(true)
                                .withOkButton(true)
                                .withCancelable(false)
                                .withListener(object : ConfirmDialog2.ConfirmDialogListener {
                                    override fun onOkClick() {
                                        callback.reload()
                                    }

                                    override fun onCancelClick() {
                                    }
                                }).show()
                        }

                        override fun onCanceled() {
                            dialog.dismiss()
                        }
                    })
                    callback.reload()
                }

            })
            .show()
    }


    /**
     * Both values are filled from the Intent in onCreate and passed to ErrorResponse.buildPinBody
     * on every withdrawal attempt.
     */
    private var amount: Double? = null
    private var rekId: Int? = null
    /**
     * Holds the most recent withdrawal call so onActivityResult can run it again after a session
     * re-activation. It stays null until the first valid submit, so an earlier 712 result does
     * nothing.
     */
    private var request: ApiCallback<ErrorResponse>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branelia_pin_confirmation_withdraw)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val extras = intent.extras
        // Without extras there is no account id or amount to send, so the screen closes before any
        // view is wired.
        if (extras == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // A missing key also falls back to 0 here, because getInt and getDouble return their
        // default value.
        rekId = extras.getInt(rekIdExtraKey)
        amount = extras.getDouble(amountExtraKey)

        findViewById<Button>(R.id.buttonLanjutkan).setOnClickListener(this)
        findViewById<Button>(R.id.buttonLupaPin).setOnClickListener(this)

        val editKtpNumber = findViewById<EditText>(R.id.editKtpNumber)

        // The PIN keyboard writes into editKtpNumber, which onClick reads back as the PIN.
        val key = findViewById<EzKeyboardPin>(R.id.ezKeyboardPin)
        key.editText = editKtpNumber
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 712 is the request code used when the session dialog launches
        // BraneliaSessionPINActivity. Only a RESULT_OK return replays the stored request; any
        // other result leaves the screen idle.
        if (resultCode == Activity.RESULT_OK && requestCode == 712) {
            request?.execute()
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.buttonLanjutkan -> {
                // The trim predicate drops leading and trailing spaces and control characters. For
                // example, "  123456 " becomes "123456" and passes the check below, while "12345"
                // is stopped with a snackbar.
                val input = findViewById<EditText>(R.id.editKtpNumber).text.toString().trim { it <= ' ' }
                if (input.length < 6) {
                    Snackbar.make(findViewById(android.R.id.content), "Input your PIN !!", Snackbar.LENGTH_SHORT).show()
                    return
                }

                val dialog = ProgressDialog(this)
                dialog.setMessage("Mohon Tunggu")
                dialog.setCancelable(false)

                // A new body and call are built on every tap, and `request` is overwritten. A
                // later session replay therefore sends the most recently entered PIN.
                val body = ErrorResponse.buildPinBody(rekId, amount, input)
                val call = ApiClient.getAccountService().withdrawBranelia(body)
                val callback = ApiCallback(call)
                    .onStart {
                        dialog.show()
                    }
                    .onFinish {
                        dialog.dismiss()
                    }
                    .onSuccess { result, errorId, responseCode ->
                        dialog.dismiss()
                        WithdrawSuccessfulDialog(this).show()
                        // The result is set but the activity is not finished here, so the success
                        // dialog stays over this screen.
                        setResult(Activity.RESULT_OK)
                    }
                    .onFailure { error ->
                        dialog.dismiss()
                        // Failures are checked in order. Error id "2103" gets a dedicated alert
                        // with the R.string.branelia_balance_insufficient_bottom text. An
                        // unauthorized error offers session re-activation. Anything else is shown
                        // as a long toast of error.toString().
                        if (error.errorId == "2103") {
                            BraneliaALertDialog(this)
                                .withTitle("Saldo Walletio tidak cukup")
                                .withMessage(getString(R.string.branelia_balance_insufficient_bottom))
                                .withNegativeText("TUTUP")
                                .withListener(object : BraneliaALertDialog.OnAlertButtonListener {
                                    override fun onPositiveClick() { }
                                    override fun onNegativeClick() { }
                                }).show()
                        } else if (error.isUnauthorized) {
                            ConfirmDialog2(this, "Sesi Berakhir", "Silahkan aktifkan kembali sesi walletio Anda", "ok", "batal")
                                .withCancelable(false)
                                .withOkButton(true)
                                .withListener(object : ConfirmDialog2.ConfirmDialogListener {
                                    override fun onOkClick() {
                                        // The result comes back to onActivityResult under 712,
                                        // which re-executes `request`.
                                        startActivityForResult(Intent(this@BraneliaPinConfirmationWithdrawActivity,
                                            BraneliaSessionPINActivity::class.java), 712)
                                    }
                                    override fun onCancelClick() {
                                        // Declining re-activation closes the screen without
                                        // retrying the withdrawal.
                                        finish()
                                    }
                                }).show()
                        } else {
                            Toast.makeText(applicationContext, error.toString(), Toast.LENGTH_LONG).show()
                        }
                    }
                request = callback
                callback.execute()
            }

            R.id.buttonLupaPin -> {
                showForgotPinDialog()
            }
        }
    }
}
