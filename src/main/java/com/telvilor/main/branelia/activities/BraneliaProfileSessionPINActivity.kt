/*
 * Shows a PIN entry screen that checks the entered PIN with the account service and, on success,
 * returns RESULT_OK to the caller and closes. The "continue" button reads the PIN field and sends
 * {"pin": ...} through a ResponseCallback whose PinVerifyCallback shows a progress dialog and
 * dismisses it on success, error or cancel. The "forgot PIN" button opens a phone number dialog,
 * and PhoneInputListener sends a forgotPin request handled by PinRequestCallback. A failed
 * forgot-PIN request can be retried from its error dialog through RetryCallback, which reloads the
 * same call object. onCreate must link the custom keyboard to the PIN field, or onClick has
 * nothing to read.
 */
package com.telvilor.main.branelia.activities

import android.app.Activity
import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import auth.TokenManager
import app.di3.DailyBonusEvent
import app.di3.RefreshEvent
import app.di3.ViewIds
import app.dialog4.ConfirmDialog2
import app.network3.ApiClient
import app.network3.ResponseCallback
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.branelia.dialog.BraneliaALertDialog
import com.telvilor.main.branelia.dialog.BraneliaCustomDialog
import com.telvilor.main.branelia.dialog.PhoneNumberInputDialog
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.model.Token
import com.telvilor.main.profile.model.Profile
import com.telvilor.main.ui.customview.EzKeyboardPin
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus

class BraneliaProfileSessionPINActivity : BaseActivity2(), View.OnClickListener  {
    /**
     * Holds the progress dialog created in onClick, showing it when the request starts and
     * dismissing it in each of the success, error and cancel callbacks.
     */
    private class PinVerifyCallback(private val dialog: ProgressDialog,
                                    private val activity: BraneliaProfileSessionPINActivity):
            ResponseCallback.ResultListener<Token> {

        override fun onStart() {
            this.dialog.show()
        }

        override fun onSuccess(result: Token, errorId: String, integer: Int?) {
            this.dialog.dismiss()
            TokenManager.logToken(result.accessToken)
            // Posts RefreshEvent and then DailyBonusEvent on the default EventBus, so subscribers
            // elsewhere can react to the newly logged token.
            EventBus.getDefault().post(RefreshEvent())
            EventBus.getDefault().post(DailyBonusEvent())
            Toast.makeText(activity.applicationContext, "Success", Toast.LENGTH_LONG).show()

            // The result is set before finish() so a caller that started this screen for a result
            // sees success. On error the screen stays open and the user can try again.
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }

        override fun onError(errorMessage: ErrorMessage) {
            this.dialog.dismiss()
            BraneliaALertDialog(activity)
                    .withTitle("Gagal")
                    .withMessage(errorMessage.toString())
                    .withPositiveText("ok")
                    .show()
        }

        override fun onCanceled() {
            this.dialog.dismiss()
        }

    }

    /**
     * Keeps the same ResponseCallback that it listens to, so the error dialog's retry button
     * reloads exactly this forgot-PIN request.
     */
    private class PinRequestCallback(private val dialog: ProgressDialog,
                                     private val activity: BraneliaProfileSessionPINActivity,
                                     private val call: ResponseCallback<JsonObject>):
            ResponseCallback.ResultListener<JsonObject> {

        override fun onStart() {
            this.dialog.show()
        }

        override fun onSuccess(result: JsonObject, errorId: String, integer: Int?) {
            this.dialog.dismiss()

            // On success shows a message telling the user to check the registered email for the
            // PIN. The dialog has no title, OK or cancel button, and its listener does nothing.
            BraneliaCustomDialog(activity, null, "Silahkan periksa kotak masuk email anda yang terdaftar \n" +
                            "untuk akun ini untuk mengetahui Pin Branelia Anda", "", "")
                    .withShowTitle(false)
                    .withShowOk(false)
                    .withShowCancel(false)
                    .withListener(EmptyDialogCallback())
                    .show()
        }

        override fun onError(errorMessage: ErrorMessage) {
            this.dialog.dismiss()
            // Non-cancelable error dialog: "ulang" calls RetryCallback.onOkClick, which reloads
            // the stored request, while the "tutup" handler is empty.
            ConfirmDialog2(activity, "Gagal", errorMessage.toString(), "ulang", "tutup")
                    .withCancelButton(true)
                    .withOkButton(true)
                    .withCancelable(false)
                    .withListener(RetryCallback(call))
                    .show()
        }

        override fun onCanceled() {
            this.dialog.dismiss()
        }

    }

    /**
     * Empty listener, supplied because BraneliaCustomDialog.withListener expects one.
     */
    private class EmptyDialogCallback: BraneliaCustomDialog.OnCustomButtonListener {
        override fun onOkClick() {

        }

        override fun onCancelClick() {
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.buttonLupaPin -> {
                showForgotPinDialog()
            }

            R.id.buttonLanjutkan -> {
                // The PIN is trimmed and only its length is checked. For example, "12345" (5
                // characters) shows the snackbar, while "123456" or any longer text is sent;
                // digits are not checked.
                val pin = findViewById<EditText>(ViewIds.editTextPin).text.toString().trim()
                if (pin.length < 6) {
                    Snackbar.make(this.findViewById(android.R.id.content), "Input your PIN !!", Snackbar.LENGTH_SHORT).show()
                    return
                }

                // A new non-cancelable progress dialog is made for each attempt. PinVerifyCallback
                // shows it in onStart.
                val dialog = ProgressDialog(this)
                dialog.setMessage("Mohon Tunggu")
                dialog.setCancelable(false)

                val parameter = JsonObject()
                parameter.addProperty("pin", pin)
                // reload() starts the verify request; the listener then reports its outcome.
                ResponseCallback(ApiClient.getAccountService().verifyPin(parameter),
                        PinVerifyCallback(dialog, this))
                        .reload()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_branelia_profile_session_pin)
        val actionBar = this.supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        this.findViewById<Button>(ViewIds.buttonLupaPin).setOnClickListener(this)
        this.findViewById<Button>(ViewIds.buttonLanjutkan).setOnClickListener(this)
        // Links the custom PIN keyboard to the same EditText that onClick reads.
        this.findViewById<EzKeyboardPin>(ViewIds.keyboardPin).editText = this.findViewById(ViewIds.editTextPin)
    }

    /**
     * Retry listener for the forgot-PIN error dialog; reloading the shared call runs
     * PinRequestCallback again.
     */
    private class RetryCallback(private val call: ResponseCallback<JsonObject>):
            ConfirmDialog2.ConfirmDialogListener {

        override fun onOkClick() {
            this.call.reload()
        }

        override fun onCancelClick() {

        }
    }

    private class PhoneInputListener(private val activity: BraneliaProfileSessionPINActivity):
            PhoneNumberInputDialog.PhoneInputListener {

        override fun onConfirm(phoneNumber: String) {
            val dialog = ProgressDialog(this.activity)
            dialog.setMessage("Mohon Tunggu")
            dialog.setCancelable(false)

            // The call is created before its listener because PinRequestCallback needs a reference
            // to the call in order to retry it.
            val call = ResponseCallback<JsonObject>()
            call.setCall(ApiClient.getAccountService().forgotPin(Profile.createMobileNumberBody(phoneNumber)))
            call.setListener(PinRequestCallback(dialog, this.activity, call))

            call.reload()
        }

        override fun onCancel() {
        }
    }

    /**
     * The phone dialog cannot be dismissed by cancel-on-outside; confirming hands the number to
     * PhoneInputListener.
     */
    private fun showForgotPinDialog() {
        PhoneNumberInputDialog(this, "ok", "cancel")
                .setShowCancel(true)
                .setShowOk(true)
                .withCancelable(false)
                .setListener(PhoneInputListener(this))
                .show()
    }
}
