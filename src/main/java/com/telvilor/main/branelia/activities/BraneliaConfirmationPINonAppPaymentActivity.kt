/*
 * Confirms a pending payment request with a PIN. onCreate reads the request id from the launch
 * intent and connects the keypad and buttons. onClick either runs the forgot-PIN flow or checks
 * the PIN and posts it with the id to confirmPaymentPin. Each network call goes through a
 * ResponseCallback whose onStart shows a non-cancelable progress dialog, which every outcome
 * dismisses. On success the result is marked OK at once but the screen stays open; on failure a
 * dialog shows the server message and offers no retry.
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
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.branelia.dialog.BraneliaCustomDialog
import com.telvilor.main.branelia.dialog.PaymentFailedPinDialog
import com.telvilor.main.branelia.dialog.PaymentSuccessPinDialog
import com.telvilor.main.branelia.dialog.PhoneNumberInputDialog
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.profile.model.Profile
import com.telvilor.main.ui.customview.EzKeyboardPin
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import app.di3.ViewIds
import app.dialog4.ConfirmDialog2
import app.network3.ApiClient
import app.network3.ResponseCallback
import app.util.applyErrorStyle

class BraneliaConfirmationPINonAppPaymentActivity : BaseActivity2(), View.OnClickListener {
    /**
     * Id sent as treqpay_id. It is 0 if the extra is missing and null if the intent has no extras,
     * in which case the body carries a JSON null.
     */
    private var paymentRequestId: Long? = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branelia_confirmation_pinon_app_payment)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The key differs from this class's name but matches the one written by createIntent, so
        // both must change together.
        paymentRequestId = intent.extras?.getLong("BraneliaPINonAppPaymentActivity", 0)

        findViewById<Button>(ViewIds.buttonLupaPin).setOnClickListener(this)
        findViewById<Button>(ViewIds.buttonLanjutkan).setOnClickListener(this)

        // Keypad input lands in the same EditText that onClick reads the PIN from.
        findViewById<EzKeyboardPin>(ViewIds.keyboardPin)
            .editText = findViewById<EditText>(ViewIds.editTextPin)
    }

    private fun showForgotPinDialog() {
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
                    val loadingDialog = ProgressDialog(this@BraneliaConfirmationPINonAppPaymentActivity).apply {
                        setMessage("Mohon Tunggu")
                        setCancelable(false)
                    }

                    val callback = ResponseCallback<JsonObject>()
                    // The body is built from the entered phone number. The call only starts at
                    // reload() below, after the listener is in place.
                    callback.setCall(ApiClient.getAccountService().forgotPin(Profile.createMobileNumberBody(phoneNumber)))
                    callback.setListener(object : ResponseCallback.ResultListener<JsonObject> {

                        override fun onError(errorMessage: ErrorMessage) {
                            loadingDialog.dismiss()
                            ConfirmDialog2(
                                this@BraneliaConfirmationPINonAppPaymentActivity,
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
                                        // Retry re-sends the same phone number through the same
                                        // callback, and onStart shows the progress dialog again.
                                        callback.reload()
                                    }

                                    override fun onCancel() {}
                                })
                                .show()
                        }

                        override fun onStart() { loadingDialog.show() }

                        override fun onSuccess(result: JsonObject, errorId: String, id: Int?) {
                            loadingDialog.dismiss()
                            // No title or buttons are shown, so the empty button texts and the
                            // no-op listener have no effect.
                            BraneliaCustomDialog(
                                this@BraneliaConfirmationPINonAppPaymentActivity,
                                null,
                                "Silahkan periksa kotak masuk email anda yang terdaftar \nuntuk akun ini untuk mengetahui Pin Branelia Anda",
                                "", ""
                            )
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

    // ✅ Proses user klik button
    override fun onClick(v: View) {
        // Both buttons share this handler, and the branch is chosen by the clicked view's id.
        when (v.id) {
            R.id.buttonLupaPin -> showForgotPinDialog()

            R.id.buttonLanjutkan -> {
                val pin = findViewById<EditText>(ViewIds.editTextPin)
                    .text
                    .toString()
                    .trim()

                // Only a minimum length is checked, after trimming. For example, "1234" shows the
                // snackbar and skips the request, while seven digits are sent unchanged.
                if (pin.length < 6) {
                    val snackbar = Snackbar.make(
                        findViewById(android.R.id.content),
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

                // For id 7 the body is {"pin": "123456", "treqpay_id": 7}.
                val requestBody = JsonObject().apply {
                    addProperty("pin", pin)
                    addProperty("treqpay_id", paymentRequestId)
                }

                val callback = ResponseCallback<JsonObject>(ApiClient.getAccountService().confirmPaymentPin(requestBody))
                callback.setListener(object : ResponseCallback.ResultListener<JsonObject> {
                    override fun onStart() { loadingDialog.show() }

                    override fun onSuccess(result: JsonObject?, name: String?, id: Int?) {
                        loadingDialog.dismiss()
                        PaymentSuccessPinDialog(
                            this@BraneliaConfirmationPINonAppPaymentActivity
                        ).show()

                        // The result is set right after the success dialog appears, but the
                        // activity is not finished here. The caller receives RESULT_OK only when
                        // this screen later closes.
                        setResult(Activity.RESULT_OK)
                    }

                    override fun onError(error: ErrorMessage?) {
                        loadingDialog.dismiss()
                        // The dialog gets only the message text, which is null when error is null.
                        // No retry is offered, so the user must tap continue again to re-send the
                        // PIN.
                        PaymentFailedPinDialog(
                            this@BraneliaConfirmationPINonAppPaymentActivity,error?.message
                        ).show()
                    }
                    // A cancelled call just hides the progress dialog and leaves the PIN in place.
                    override fun onCanceled() {
                        loadingDialog.dismiss()
                    }
                })

                callback.reload()
            }
        }
    }

    companion object {
        /**
         * Writes the id under the key that onCreate reads back.
         */
        fun createIntent(context: Context, paymentRequestId: Long?): Intent {
            return Intent(context,BraneliaConfirmationPINonAppPaymentActivity::class.java
            ).apply {
                putExtra("BraneliaPINonAppPaymentActivity", paymentRequestId)
            }
        }
    }
}
