/*
 * Collects a PIN for a mobile-number transfer and submits it with the mobile number, amount and
 * message passed in through the launching intent. The companion's createIntent stores those values
 * as extras, and onCreate reads them back and wires both buttons. onClick then builds the transfer
 * call, keeps it in pendingRequest and runs it. An unauthorized failure opens a session-PIN screen
 * with request code 712, and onActivityResult re-executes the same stored call when that screen
 * returns OK. The forgot-PIN button takes a separate path: it sends a phone number to
 * requestByMobile and tells the user to check their email.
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
import com.telvilor.main.branelia.dialog.TransferAcceptedDialog
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.profile.model.Profile
import com.telvilor.main.ui.customview.EzKeyboardPin
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import app.dialog4.ConfirmDialog2
import bank.ErrorResponse
import app.network3.ApiCallback
import app.network3.ApiClient
import app.network3.ResponseCallback

class BraneliaPinConfirmationTransferActivity : BaseActivity2(), View.OnClickListener {
    /**
     * The three keys are the only link between createIntent and onCreate, so each key written here
     * must match the one read back there.
     */
    companion object Launcher {
        private val messageKey = "BraneliaPinConfirmationTransferActivity.message"
        private val mobileNumberKey = "BraneliaPinConfirmationTransferActivity.mobilenumber"
        private val amountKey = "BraneliaPinConfirmationTransferActivity.amount"

        /**
         * Any argument may be null, and onCreate then reads that extra back as null through
         * getString.
         */
        fun createIntent(
            context: Context,
            mobileNumber: String?,
            amount: String?,
            message: String?
        ): Intent {
            val intent = Intent(context, BraneliaPinConfirmationTransferActivity::class.java)
            intent.putExtra(mobileNumberKey, mobileNumber)
            intent.putExtra(amountKey, amount)
            intent.putExtra(messageKey, message)
            return intent
        }
    }

    /**
     * These are set once in onCreate from the extras and are used only when the transfer request
     * body is built.
     */
    private var mobileNumber: String? = null
    private var amount: String? = null
    /**
     * The empty-string start value never reaches a request, because onCreate overwrites it with
     * the extra, which may be null.
     */
    private var message: String? = ""
    /**
     * This is replaced on every continue click, so a retry after re-entering the session PIN
     * resends the last built request, with the same PIN and body.
     */
    private var pendingRequest: ApiCallback<ErrorResponse>? = null

    /**
     * Only a confirmed phone number starts a network call, and cancelling the input dialog does
     * nothing.
     */
    private fun showForgotPinDialog() {
        PhoneNumberInputDialog(this, "ok", "cancel")
            .setShowCancel(true)
            .setShowOk(true)
            .withCancelable(false)
            .setListener(object : PhoneNumberInputDialog.PhoneInputListener {
                override fun onConfirm(phoneNumber: String) {
                    // The progress dialog shows in onStart and is dismissed in each of onError,
                    // onSuccess and onCanceled, so it cannot stay on screen after the call ends.
                    val mdialog = ProgressDialog(this@BraneliaPinConfirmationTransferActivity)
                    mdialog.setMessage("Mohon Tunggu")
                    mdialog.setCancelable(false)

                    // The call is attached before the listener, but nothing is sent until reload
                    // runs below; the error dialog's "ulang" button calls reload on this same
                    // callback to retry.
                    val callback = ResponseCallback<JsonObject>()
                    callback.setCall(ApiClient.getAccountService().requestByMobile(Profile.createMobileNumberBody(phoneNumber)))
                    callback.setListener(object : ResponseCallback.ResultListener<JsonObject> {
                        override fun onError(errorMessage: ErrorMessage) {
                            mdialog.dismiss()
                            val dialog = ConfirmDialog2(
                                this@BraneliaPinConfirmationTransferActivity,
                                "Gagal",
                                errorMessage.toString(),
                                "ulang",
                                "tutup"
                            )
                            dialog.withCancelButton(true)
                                .withOkButton(true)
                                .withCancelable(false)
                                .withListener(object : ConfirmDialog2.ConfirmDialogListener {
                                    override fun onOkClick() {
                                        callback?.reload()
                                    }

                                    override fun onCancelClick() {
                                    }
                                }).show()
                        }

                        override fun onStart() {
                            mdialog.show()
                        }

                        // The response body is ignored. Success only shows a message dialog with
                        // the title and both buttons hidden, so its listener methods stay empty.
                        override fun onSuccess(result: JsonObject, errorId: String, code: Int?) {
                            mdialog.dismiss()
                            val dialog = BraneliaCustomDialog(
                                this@BraneliaPinConfirmationTransferActivity,
                                null,
                                "Silahkan periksa kotak masuk email anda yang terdaftar \nuntuk akun ini untuk mengetahui Pin Branelia Anda",
                                "",
                                ""
                            )
                            dialog.withShowTitle(false)
                                .withShowOk(false)
                                .withShowCancel(false)
                                .withListener(object : BraneliaCustomDialog.OnCustomButtonListener {

                                    override fun onOkClick() {

                                    }

                                    override fun onCancelClick() {
                                    }

                                }).show()
                        }

                        override fun onCanceled() {
                            mdialog.dismiss()
                        }

                    })

                    callback.reload()
                }

                override fun onCancel() {
                }
            }).show()
    }


    /**
     * Request code 712 pairs with the startActivityForResult call in the unauthorized branch. If
     * the session-PIN screen is cancelled, nothing is retried until the user taps continue again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Retry the pending transfer once the session PIN has been re-entered
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 712))
            pendingRequest?.execute()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.buttonLanjutkan -> {
                // The trim drops leading and trailing characters whose code is at or below space.
                // For example, " 123456 " becomes "123456" and passes the length check, while
                // "12345" stops at the snackbar.
                val pin = findViewById<EditText>(R.id.branelia_pin_code).text.toString().trim { it <= ' ' }
                if (pin.length < 6) {
                    Snackbar.make(
                        findViewById(android.R.id.content),
                        "Input your PIN !!",
                        Snackbar.LENGTH_SHORT
                    ).show()
                    return
                }
                val mdialog = ProgressDialog(this)
                mdialog.setMessage("Mohon Tunggu")
                mdialog.setCancelable(false)

                // A new ApiCallback is built on each click. The progress dialog is dismissed in
                // onFinish as well as in the success and failure handlers.
                pendingRequest = ApiCallback(
                    ApiClient.getAccountService().transfer(
                        ErrorResponse.buildTransferRequest(
                            pin,
                            mobileNumber,
                            amount,
                            message
                        )
                    )
                )
                    .onStart {
                        mdialog.show()
                    }
                    .onFinish {
                        mdialog.dismiss()
                    }
                    .onSuccess { _, _, _ ->
                        mdialog.dismiss()
                        // RESULT_OK is set for the caller, but the activity stays open while the
                        // accepted dialog shows.
                        setResult(Activity.RESULT_OK)
                        TransferAcceptedDialog(this).show()
                    }
                    .onFailure {
                        mdialog.dismiss()
                        // Insufficient balance gets an alert, unauthorized gets the session-PIN
                        // screen, and every other failure shows its text in a snackbar.
                        if (it.isNotEnoughBraneliaBalance()) {
                            BraneliaALertDialog(this)
                                .withTitle("Saldo Branelia tidak cukup")
                                .withMessage(getString(R.string.branelia_balance_insufficient_bottom))
                                .withNegativeText("TUTUP")
                                .withListener(object : BraneliaALertDialog.OnAlertButtonListener {
                                    override fun onPositiveClick() {
                                    }

                                    // Only the negative "TUTUP" button acts: it opens
                                    // BraneliaTransferActivity and finishes this screen, and the
                                    // positive callback is empty.
                                    override fun onNegativeClick() {
                                        val mIntent = Intent(applicationContext, BraneliaTransferActivity::class.java)
                                        startActivity(mIntent)
                                        finish()
                                    }

                                })
                                .show()
                        } else if (it.isUnauthorized()) {
                            // The 712 here must match the check in onActivityResult, or the stored
                            // transfer will not be re-sent after the PIN is re-entered.
                            startActivityForResult(
                                Intent(this, BraneliaSessionPINActivity::class.java),
                                712
                            )
                        } else Snackbar.make(
                            findViewById(android.R.id.content),
                            it.toString(),
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }

                pendingRequest?.execute()
            }
            R.id.buttonLupaPin -> {

                showForgotPinDialog()
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_branelia_pin_confirmation_transfer)

        val bundle: Bundle? = this.intent.extras

        // Without extras the screen has nothing to transfer, so it shows a toast and finishes, and
        // the return skips wiring the buttons.
        if (bundle == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        mobileNumber = bundle.getString(mobileNumberKey)
        amount = bundle.getString(amountKey)
        message = bundle.getString(messageKey)

        findViewById<Button>(R.id.buttonLupaPin).setOnClickListener(this)
        findViewById<Button>(R.id.buttonLanjutkan).setOnClickListener(this)
        // This hands the PIN field to the custom keyboard view's editText property; it is the same
        // field onClick reads when continue is tapped.
        findViewById<EzKeyboardPin>(R.id.branelia_pin_keyboard).editText = findViewById(R.id.branelia_pin_code)
    }
}
