/*
 * Verifies the user's Branelia PIN before they can continue, and also offers a forgot-PIN path.
 * The continue button reads the PIN field and rejects short input. It then posts the PIN to the
 * account service's verifyPin and hands the response to TokenCallback, which stores the returned
 * access token, posts refresh events and finishes with RESULT_OK. The forgot-PIN button opens a
 * phone-number dialog whose confirm sends forgotPin, with ProfileCallback showing an e-mail notice
 * on success. Both callbacks show a progress dialog in onStart, dismiss it on every outcome, and
 * on error offer a retry that reloads the same ResponseCallback.
 */
package com.telvilor.main.branelia.activities

import android.app.Activity
import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.branelia.dialog.BraneliaCustomDialog
import com.telvilor.main.branelia.dialog.PhoneNumberInputDialog
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.model.Token
import com.telvilor.main.profile.model.Profile
import com.telvilor.main.ui.customview.EzKeyboardPin
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import app.dialog4.ConfirmDialog2
import app.di3.DailyBonusEvent
import app.di3.RefreshEvent
import app.network3.ApiClient
import app.network3.ResponseCallback
import org.greenrobot.eventbus.EventBus
import session.SessionManager

class BraneliaSessionPINActivity : BaseActivity2(), View.OnClickListener {
    // Asks for the phone number and requests the PIN to be sent to the registered e-mail.
    private fun showForgotPinDialog() {
        PhoneNumberInputDialog(
            this,
            "ok",
            "cancel"
        )
            .setShowCancel(true)
            .setShowOk(true)
            .withCancelable(false)
            .setListener(object : PhoneNumberInputDialog.PhoneInputListener {
                override fun onConfirm(phoneNumber: String) {
                    // A new non-cancelable progress dialog is made for each confirm, so a repeated
                    // confirm never shares a dialog with an earlier request.
                    val dialog = ProgressDialog(this@BraneliaSessionPINActivity)
                    dialog.setMessage("Mohon Tunggu")
                    dialog.setCancelable(false)
                    val callback = ResponseCallback<JsonObject>()
                    // The call is built from the entered phone number, and the listener is
                    // attached before reload so the request's outcome reaches ProfileCallback,
                    // which keeps this same callback for retries.
                    callback.setCall(
                        ApiClient.getAccountService().forgotPin(
                            Profile.createMobileNumberBody(phoneNumber)
                        )
                    )
                    callback.setListener(
                        ProfileCallback(
                            dialog,
                            this@BraneliaSessionPINActivity,
                            callback
                        )
                    )
                    // The retry button in ProfileCallback.onError calls reload on this same object
                    // again, so no new call or listener is created on retry.
                    callback.reload()
                }

                // Cancelling the phone dialog sends no request.
                override fun onCancel() {
                }
            })
            .show()
    }

    /**
     * Listener for the forgot-PIN request. It holds the progress dialog, the activity used as
     * dialog context, and the callback so that the retry button can reload it.
     */
    private class ProfileCallback(
        private val dialog: ProgressDialog,
        private val activity: BraneliaSessionPINActivity,
        private val callback: ResponseCallback<JsonObject>
    ) : ResponseCallback.ResultListener<JsonObject> {
        /**
         * Progress is dismissed first, then a non-cancelable failure dialog shows the error text;
         * OK retries through RetryListener and cancel only closes it.
         */
        override fun onError(errorMessage: ErrorMessage) {
            dialog.dismiss()
            ConfirmDialog2(
                activity,
                "Gagal",
                errorMessage.toString(),
                "ulang",
                "tutup"
            ).withCancelButton(true).withOkButton(true).withCancelable(false)
                .withListener(RetryListener(callback)).show()
        }

        override fun onStart() {
            dialog.show()
        }

        /**
         * The result body is never read. Any success shows a notice with no title and no buttons,
         * telling the user to check the registered e-mail for the PIN.
         */
        override fun onSuccess(result: JsonObject, errorId: String, code: Int?) {
            dialog.dismiss()
            BraneliaCustomDialog(
                activity, null, "Silahkan periksa kotak masuk email anda yang terdaftar \n" +
                        "untuk akun ini untuk mengetahui Pin Branelia Anda", "", ""
            )
                .withShowTitle(false)
                .withShowOk(false)
                .withShowCancel(false)
                .withListener(EmptyDialogListener())
                .show()
        }

        /**
         * Cancellation only clears the progress dialog and shows no message.
         */
        override fun onCanceled() {
            dialog.dismiss()
        }

        private class RetryListener(private val callback: ResponseCallback<JsonObject>) :
            ConfirmDialog2.ConfirmDialogListener {
            override fun onOkClick() {
                callback.reload()
            }

            override fun onCancelClick() {}
        }

        private class EmptyDialogListener : BraneliaCustomDialog.OnCustomButtonListener {
            override fun onOkClick() {}
            override fun onCancelClick() {}
        }
    }

    /**
     * Listener for PIN verification. It uses the same dialog and retry pattern as ProfileCallback,
     * but it is typed to Token and closes the activity on success.
     */
    private class TokenCallback(
        private val dialog: ProgressDialog,
        private val activity: BraneliaSessionPINActivity,
        private val callback: ResponseCallback<Token>
    ) : ResponseCallback.ResultListener<Token> {
        /**
         * message is nullable here; Kotlin's toString on a null reference yields the text "null",
         * so the failure dialog still opens.
         */
        override fun onError(message: ErrorMessage?) {
            dialog.dismiss()
            ConfirmDialog2(
                activity,
                "Gagal",
                message.toString(),
                "ulang",
                "tutup"
            ).withCancelButton(true).withOkButton(true).withCancelable(false)
                .withListener(RetryListener(callback)).show()
        }

        override fun onStart() {
            dialog.show()
        }

        override fun onSuccess(result: Token, errorId: String?, code: Int?) {
            dialog.dismiss()
            // The token goes to SessionManager before the toast, the result, the events and
            // finish.
            SessionManager.logToken(result.accessToken)
            Toast.makeText(
                activity.applicationContext,
                "Sukses",
                Toast.LENGTH_LONG
            ).show()
            // The result is set before finish so the launching screen receives RESULT_OK.
            activity.setResult(Activity.RESULT_OK)
            // Two separate events are posted on the default EventBus after the token has been
            // stored.
            EventBus.getDefault().post(RefreshEvent())
            EventBus.getDefault().post(DailyBonusEvent())
            activity.finish()
        }

        override fun onCanceled() {
            dialog.dismiss()
        }

        private class RetryListener(private val callback: ResponseCallback<Token>) :
            ConfirmDialog2.ConfirmDialogListener {
            override fun onOkClick() {
                callback.reload()
            }

            override fun onCancelClick() {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branelia_session_pin)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<Button>(R.id.buttonLupaPin).setOnClickListener(this)
        findViewById<Button>(R.id.buttonLanjutkan).setOnClickListener(this)
        // The PIN field is handed to the custom keyboard view through its editText property, and
        // onClick later reads the PIN from this same field.
        findViewById<EzKeyboardPin>(R.id.keyboard).editText = findViewById<EditText>(R.id.editText)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        setResult(RESULT_CANCELED)
    }

    /**
     * v is nullable; a null view matches no branch and is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.buttonLupaPin -> showForgotPinDialog()
            R.id.buttonLanjutkan -> {
                // The trimmed text must be at least 6 characters long. For example, "12345" stops
                // here with a snackbar, while "123456" or anything longer goes on. This method has
                // no upper bound and no digit check.
                val pin = findViewById<EditText>(R.id.editText).getText().toString().trim()
                if (pin.length < 6) {
                    Snackbar.make(findViewById(android.R.id.content), "Input your PIN !!", -1).show()
                    return
                }
                val dialog = ProgressDialog(this)
                dialog.setMessage("Mohon Tunggu")
                dialog.setCancelable(false)
                // The request body is a JSON object with one property, pin, holding the trimmed
                // string.
                val `object` = JsonObject()
                `object`.addProperty("pin", pin)
                val service = ApiClient.getAccountService().verifyPin(`object`)
                // Here the call is passed to the constructor instead of setCall. The reload below
                // starts it, and the TokenCallback retry reloads the same object.
                val callback = ResponseCallback(service)
                callback.setListener(
                    TokenCallback(
                        dialog,
                        this,
                        callback
                    )
                )
                callback.reload()
            }
        }
    }
}
