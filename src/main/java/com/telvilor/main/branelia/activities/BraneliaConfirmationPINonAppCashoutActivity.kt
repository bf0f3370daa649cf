/*
 * Confirms a pending cashout request by collecting a PIN and sending it, together with the request
 * id, to the account service. onCreate reads the id from the launch intent and wires both buttons
 * and the on-screen PIN keypad to the PIN field. onClick then either opens the forgot-PIN flow or
 * checks and submits the PIN. Both network paths use a ResponseCallback whose listener shows a
 * blocking progress dialog in onStart and dismisses it in every outcome, so each listener is set
 * before reload() starts the call.
 */
package com.telvilor.main.branelia.activities

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.branelia.dialog.CashoutSuccessDialog
import com.telvilor.main.branelia.dialog.BraneliaCustomDialog
import com.telvilor.main.branelia.dialog.PhoneNumberInputDialog
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.profile.model.Profile
import com.telvilor.main.ui.customview.EzKeyboardPin
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import app.di3.ViewIds
import app.dialog4.ConfirmDialog2
import app.model.CashoutRequest
import app.network3.ApiClient
import app.network3.ResponseCallback
import app.util.applyErrorStyle

class BraneliaConfirmationPINonAppCashoutActivity : BaseActivity2(), View.OnClickListener {
    /**
     * Request id sent as tcashoutreq_id. It stays 0 when the extra is absent, because getLong
     * falls back to its default. It becomes null if the intent carries no extras at all, and the
     * request body then gets a JSON null for it.
     */
    private var cashoutRequestId: Long? = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branelia_confirmation_pinon_app_cashout)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // This key must match the one written in createIntent; if they differ, the lookup silently
        // yields 0.
        cashoutRequestId = intent.extras?.getLong(
            "BraneliaConfirmationPINonAppCashoutActivity",
            0
        )

        findViewById<Button>(ViewIds.buttonLupaPin).setOnClickListener(this)
        findViewById<Button>(ViewIds.buttonLanjutkan).setOnClickListener(this)

        // Binds the custom keypad to the PIN field, so its key presses fill the same EditText that
        // onClick reads.
        findViewById<EzKeyboardPin>(ViewIds.keyboardPin)
            .editText = findViewById<EditText>(ViewIds.editTextPin)
    }

    private fun showForgotPinDialog() {
        // The flow has two steps: the user enters a phone number, then a forgotPin call is made
        // for that number. Cancelling the phone dialog does nothing further.
        PhoneNumberInputDialog(
            context = this,
            okText = "ok",
            cancelText = "cancel"
        )
            .setShowCancel(true)
            .setShowOk(true)
            .withCancelable(false)
            .setListener(object : PhoneNumberInputDialog.PhoneInputListener {
                override fun onConfirm(phoneNumber: String) {
                    // Created fresh for each confirmation and not cancelable, so the user is
                    // blocked until the listener dismisses it on success, error or cancel.
                    val loadingDialog = ProgressDialog(this@BraneliaConfirmationPINonAppCashoutActivity).apply {
                        setMessage("Mohon Tunggu")
                        setCancelable(false)
                    }

                    val callback = ResponseCallback<JsonObject>()
                    // The call is only attached here; reload() further down is what starts it and
                    // triggers onStart.
                    callback.setCall(
                        ApiClient.getAccountService().forgotPin(Profile.createMobileNumberBody(phoneNumber))
                    )

                    callback.setListener(object : ResponseCallback.ResultListener<JsonObject> {
                        override fun onError(errorMessage: ErrorMessage) {
                            loadingDialog.dismiss()
                            ConfirmDialog2(
                                this@BraneliaConfirmationPINonAppCashoutActivity,
                                "Gagal",
                                errorMessage.toString(),
                                "ulang",
                                "tutup"
                            )
                                .withCancelButton(true)
                                .withOkButton(true)
                                .withCancelable(false)
                                .withListener(object : ConfirmDialog2.ConfirmDialogListener2 {
                                    override fun onConfirm() {
                                        // Retry reuses the same callback, so it re-sends the same
                                        // phone-number body and shows the progress dialog again
                                        // through onStart.
                                        callback.reload()
                                    }

                                    override fun onCancel() {}
                                })
                                .show()
                        }

                        override fun onStart() { loadingDialog.show() }

                        override fun onSuccess(result: JsonObject, errorId: String, id: Int?) {
                            loadingDialog.dismiss()
                            // The title and both buttons are hidden, so the empty button texts and
                            // the no-op listener never come into play.
                            BraneliaCustomDialog(this@BraneliaConfirmationPINonAppCashoutActivity,
                                null,
                                "Silahkan periksa kotak masuk email anda yang terdaftar \nuntuk akun ini untuk mengetahui Pin Branelia Anda",
                                "", "")
                                .withShowTitle(false)
                                .withShowOk(false)
                                .withShowCancel(false)
                                .withListener(object : BraneliaCustomDialog.OnCustomButtonListener {
                                    override fun onOkClick() {}
                                    override fun onCancelClick() {}
                                })
                                .show()
                        }

                        override fun onCanceled() { loadingDialog.dismiss() }
                    })

                    callback.reload()
                }

                override fun onCancel() {}
            })
            .show()
    }

    override fun onClick(v: View) {
        // Both buttons share this activity as their click listener, and the branch is picked by
        // the clicked view's id.
        when (v.id) {
            R.id.buttonLupaPin -> showForgotPinDialog()

            R.id.buttonLanjutkan -> {
                // Trimmed before the check, so leading or trailing spaces don't count toward the
                // length.
                val pin = findViewById<EditText>(ViewIds.editTextPin).text.toString().trim()

                // Only a minimum of 6 characters is enforced, and a longer PIN is sent as is. For
                // example, "12345" shows the error snackbar and no request is made.
                if (pin.length < 6) {
                    val snackbar = Snackbar.make(
                        findViewById<View>(android.R.id.content),
                        "Input your PIN !!",
                        Snackbar.LENGTH_SHORT
                    )
                    applyErrorStyle(snackbar).show()
                    return
                }


                val loadingDialog = ProgressDialog(this).apply {
                    setMessage("Mohon Tunggu")
                    setCancelable(false)
                }

                // For id 42 the body is {"pin": "123456", "tcashoutreq_id": 42}.
                val requestBody = JsonObject().apply {
                    addProperty("pin", pin)
                    addProperty("tcashoutreq_id", cashoutRequestId)
                }

                val callback = ResponseCallback<CashoutRequest>(
                    ApiClient.getAccountService().confirmCashoutPin(requestBody)
                )
                callback.setListener(object : ResponseCallback.ResultListener<CashoutRequest> {
                        override fun onStart(){
                            loadingDialog.show()
                        }

                        override fun onSuccess(data: CashoutRequest?, msg: String?, code: Int?) {
                            loadingDialog.dismiss()
                            // The success dialog receives the response data, which may be null. It
                            // cannot be closed with back or an outside touch.
                            CashoutSuccessDialog(this@BraneliaConfirmationPINonAppCashoutActivity, data)
                                .apply {
                                    setCancelable(false)
                                    // RESULT_OK is set and the activity closed only when this
                                    // dialog is dismissed, so the caller learns of success only
                                    // after the user closes it.
                                    setOnDismissListener { dialog ->
                                        this@BraneliaConfirmationPINonAppCashoutActivity.setResult(RESULT_OK)
                                        this@BraneliaConfirmationPINonAppCashoutActivity.finish()
                                    }
                                    show()
                                }
                        }

                        override fun onError(error: ErrorMessage?) {
                            loadingDialog.dismiss()
                            // Retry re-sends the same PIN and id through the same callback. Cancel
                            // finishes the activity without calling setResult, so the caller gets
                            // the default cancelled result.
                            AlertDialog.Builder(this@BraneliaConfirmationPINonAppCashoutActivity)
                                .setTitle("Gagal")
                                .setMessage(error.toString())
                                .setPositiveButton("Coba lagi") { _, _ -> callback.reload() }
                                .setNegativeButton("batal") { dialog, _ ->
                                    this@BraneliaConfirmationPINonAppCashoutActivity.finish()
                                }
                                .show()
                        }

                        // A cancelled call only hides the progress dialog and leaves the screen
                        // open for another attempt.
                        override fun onCanceled() { loadingDialog.dismiss() }

                    })

                callback.reload()
            }
        }
    }

    companion object {
        /**
         * Builds the launch intent and stores the id under the same key that onCreate reads back.
         */
        fun createIntent(context: Context, cashoutRequestId: Long?): Intent {
            return Intent(context,BraneliaConfirmationPINonAppCashoutActivity::class.java
            ).apply {
                putExtra("BraneliaConfirmationPINonAppCashoutActivity", cashoutRequestId)
            }
        }
    }
}
