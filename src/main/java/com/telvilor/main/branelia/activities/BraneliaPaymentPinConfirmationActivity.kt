/*
 * Runs a PIN screen whose keypad writes into the PIN field, and it also has a forgot-PIN path. The
 * forgot-PIN button opens a phone-number dialog, and confirming it passes the number to
 * validatePhoneNumber, which sends a forgotPin request through a ResponseCallback. The callback's
 * onStart shows a single progress dialog, and its onSuccess, onError and onCanceled handlers
 * dismiss it. An error offers a retry on the same callback, and success shows a message-only
 * dialog.
 */
package com.telvilor.main.branelia.activities

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import app.di3.ViewIds
import app.dialog4.ConfirmDialog2
import app.network3.ApiClient
import app.network3.ResponseCallback
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.branelia.dialog.BraneliaCustomDialog
import com.telvilor.main.branelia.dialog.PhoneNumberInputDialog
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.profile.model.Profile
import com.telvilor.main.ui.customview.EzKeyboardPin
import com.google.gson.JsonObject

/**
 * PIN entry screen. "Lanjutkan" opens BraneliaSuccesPaymentActivity, and "Lupa PIN" starts the
 * phone check that ends in an email notice.
 */
class BraneliaPaymentPinConfirmationActivity : BaseActivity2(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_branelia_payment_pin_confirmation)


        findViewById<Button>(ViewIds.buttonLupaPin).setOnClickListener(this)
        findViewById<Button>(ViewIds.buttonLanjutkan).setOnClickListener(this)


        // Inside apply the receiver is the keypad, so this@ is needed to search the activity
        // layout; a plain findViewById would look only among the keypad's own child views.
        findViewById<EzKeyboardPin>(ViewIds.keyboardPin).apply {
            editText = this@BraneliaPaymentPinConfirmationActivity.findViewById(ViewIds.editTextPin)
        }

    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.buttonLupaPin -> {
                // Show phone validation dialog
                showForgotPinDialog()

            }
            R.id.buttonLanjutkan -> {

                startActivity(
                    Intent(
                        this,
                        BraneliaSuccesPaymentActivity::class.java
                    )
                )

            }
        }
    }

    private fun showForgotPinDialog() {
        // The dialog is built non-cancelable with both buttons shown, and only onConfirm carries
        // the flow on to the request.
        val dialog = PhoneNumberInputDialog(this, "ok", "cancel")
            .setShowCancel(true)
            .setShowOk(true)
            .withCancelable(false)
            .setListener(object : PhoneNumberInputDialog.PhoneInputListener {
                override fun onConfirm(phoneNumber: String) {
                    validatePhoneNumber(phoneNumber)
                }

                override fun onCancel() {
                    // Do nothing
                }
            })
        dialog.show()

    }


    private fun validatePhoneNumber(phoneNumber: String) {

        // The progress dialog is created here, but it is shown only from the callback's onStart,
        // and each of the success, error and cancel handlers dismisses it.
        val progressDialog = ProgressDialog(this)
        progressDialog.setMessage("Mohon Tunggu")
        progressDialog.setCancelable(false)


        // setCall and setListener must both run before reload, which starts the request; the error
        // dialog's retry later calls reload on this same callback.
        val callback = ResponseCallback<JsonObject>()
        val apiService = ApiClient.getAccountService()
        val call = apiService.forgotPin(
            Profile.createMobileNumberBody(
                phoneNumber
            )
        )

        callback.setCall(call)
        callback.setListener(object : ResponseCallback.ResultListener<JsonObject> {
            override fun onError(errorMessage: ErrorMessage) {


                progressDialog.dismiss()

                ConfirmDialog2(
                    this@BraneliaPaymentPinConfirmationActivity,
                    "Gagal",
                    errorMessage.toString(),
                    "ulang",
                    "tutup"
                )
                    .withCancelButton(true)
                    .withOkButton(true)
                    .withCancelable(false)
                    .withListener(object : ConfirmDialog2.ConfirmDialogListener {
                        override fun onOkClick() {

                            // The retry reuses this callback and its listener, so the same
                            // progress dialog and handlers serve the repeated request.
                            callback.reload()
                        }

                        override fun onCancelClick() {

                        }
                    })
                    .show()

            }

            override fun onStart() {
                progressDialog.show()
            }

            override fun onSuccess(result: JsonObject, errorId: String, messageId: Int?) {

                progressDialog.dismiss()

                // The title and both buttons are hidden, the button labels are empty and the
                // handlers do nothing, so the dialog carries only the message text.
                BraneliaCustomDialog(
                    this@BraneliaPaymentPinConfirmationActivity,
                    null,
                    "Silahkan periksa kotak masuk email anda yang terdaftar \n" +
                            "untuk akun ini untuk mengetahui Pin Branelia Anda",
                    "",
                    ""
                )
                    .withShowTitle(false)
                    .withShowOk(false)
                    .withShowCancel(false)
                    .withListener(object : BraneliaCustomDialog.OnCustomButtonListener {
                        override fun onOkClick() {

                        }

                        override fun onCancelClick() {

                        }
                    })
                    .show()
            }

            override fun onCanceled() {
                progressDialog.dismiss()
            }
        })

        // No request is sent until this first reload.
        callback.reload()


    }

}
