/*
 * Pays a pending BillPayment by PIN. The companion puts the transaction into the launch intent,
 * and onCreate reads it back into pendingTransaction. The continue button checks the PIN length
 * and then sends payTunaiByPin with the PIN and the transaction's requestPaymentId. On success it
 * posts a RefreshEvent and shows a PurchaseSuccessDialog, and it returns RESULT_OK only when that
 * dialog is dismissed. On error it shows a dialog with only a close button. The forgot-PIN button
 * sends a phone number to forgotPin and offers a retry on failure. Each request shows a progress
 * dialog from onStart and dismisses it when the request ends.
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
import app.di3.RefreshEvent
import app.di3.ViewIds
import app.dialog4.ConfirmDialog2
import app.network3.ApiClient
import app.network3.ResponseCallback
import app.util.applyErrorStyle
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.branelia.dialog.BraneliaCustomDialog
import com.telvilor.main.branelia.dialog.PhoneNumberInputDialog
import com.telvilor.main.branelia.dialog.PurchaseSuccessDialog
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.model.SuccessMessage
import com.telvilor.main.profile.model.Profile
import com.telvilor.main.ui.customview.EzKeyboardPin
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus
import payment3.BillPayment

class BraneliaPinConfirmationPinOnAppActivity : BaseActivity2(), View.OnClickListener {



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_branelia_pin_confirmation_pin_on_app)


        val bundle = intent.extras

        // A launch with no extras shows a toast and finishes; the return keeps the button and
        // keypad wiring from running.
        if (bundle == null) {
            Toast.makeText(applicationContext, "Bundle NULL",
                Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // If the extra is missing or has another type, as? gives null. The payment request then
        // passes a null requestPaymentId to buildPinRequest.
        val transaction: BillPayment? = bundle.get(PENDING_TRANSACTION_KEY) as? BillPayment

        pendingTransaction = transaction



        findViewById<Button>(ViewIds.buttonLupaPin).setOnClickListener(this)
        findViewById<Button>(ViewIds.buttonLanjutkan).setOnClickListener(this)


        // Unlike apply, also keeps the activity as the receiver, so findViewById here searches the
        // activity layout.
        findViewById<EzKeyboardPin>(ViewIds.keyboardPin).also {

            it.editText = findViewById(ViewIds.editTextPin)

        }


    }

    override fun onClick(view: View) {

        when (view.id) {
            R.id.buttonLupaPin -> {
                // Show phone validation dialog
                showForgotPinDialog()

            }
            R.id.buttonLanjutkan -> {

                val editTextPin = findViewById<EditText>(ViewIds.editTextPin)
                // The trim predicate it <= ' ' strips spaces and control characters from both
                // ends, so " 123456 " becomes "123456".
                val inputtedPin = editTextPin.text.toString().trim { it <= ' ' }


                // Only a minimum length is checked. A 5-character PIN shows the snackbar and sends
                // nothing, while 6 or more characters go through unchanged.
                if (inputtedPin.length < 6) {

                    Snackbar
                        .make(findViewById(android.R.id.content),
                            "Input your PIN !!", Snackbar.LENGTH_SHORT)
                        .applyErrorStyle().show()

                    return
                }



                // Each press creates a fresh, non-cancelable progress dialog that the callback's
                // onStart shows.
                val progress = ProgressDialog(this)
                progress.setMessage("Mohon Tunggu")
                progress.setCancelable(false)

                val apiService = ApiClient.getUserService()
                val call = apiService.payTunaiByPin(BillPayment.FACTORY.buildPinRequest(inputtedPin, pendingTransaction?.requestPaymentId))

                // Here the call and the listener are passed through the constructor instead of
                // setCall and setListener; reload still starts the request.
                val callback = ResponseCallback(call, object : ResponseCallback.ResultListener<SuccessMessage> {

                    override fun onStart() {
                        progress.show()
                    }

                    override fun onSuccess(result: SuccessMessage, errorId: String, messageId: Int?) {

                        // The refresh event is posted before the success dialog appears, while the
                        // activity result is set only after the dialog is dismissed.
                        EventBus.getDefault().post(RefreshEvent())
                        progress.dismiss()

                        val successDialog = PurchaseSuccessDialog(this@BraneliaPinConfirmationPinOnAppActivity, pendingTransaction)
                        // The dismiss listener is where the screen reports RESULT_OK and finishes,
                        // whatever closes the dialog.
                        successDialog.setCancelable(false)

                        // set on dismiss
                        successDialog.setOnDismissListener {

                            // set result for previous activity
                            setResult(Activity.RESULT_OK)
                            finish()

                        }

                        successDialog.show()


                    }

                    override fun onError(errorMessage: ErrorMessage) {

                        // When isActivityDestroyed reports true, the handler returns at once,
                        // because dismissing the progress dialog or showing a new dialog needs a
                        // live window.
                        if (isActivityDestroyed()) {
                            return
                        }


                        progress.dismiss()

                        // Payment errors get only a close button with empty handlers; there is no
                        // retry here, so the user has to press continue again.
                        ConfirmDialog2(
                            this@BraneliaPinConfirmationPinOnAppActivity,
                            "Gagal",
                            errorMessage.toString(),
                            "tutup",
                            null
                        )
                            .withCancelButton(false)
                            .withOkButton(true)
                            .withCancelable(false)
                            .withListener(object : ConfirmDialog2.ConfirmDialogListener {
                                override fun onOkClick() {

                                }

                                override fun onCancelClick() {

                                }
                            })
                            .show()
                    }

                    override fun onCanceled() {
                        progress.dismiss()
                    }
                })

                callback.reload()

            }
        }

    }


    private fun showForgotPinDialog() {

        PhoneNumberInputDialog(this, "ok", "cancel")
            .setShowCancel(true)
            .setShowOk(true)
            .withCancelable(false)
            .setListener(object : PhoneNumberInputDialog.PhoneInputListener {
                override fun onConfirm(phoneNumber: String) {

                    // Each confirm builds its own progress dialog and callback, so repeated
                    // confirms share no state.
                    val progressDialog = ProgressDialog(this@BraneliaPinConfirmationPinOnAppActivity)
                    progressDialog.setMessage("Mohon Tunggu")
                    progressDialog.setCancelable(false)


                    // Set up in three steps: setCall, setListener, then reload; the error dialog's
                    // retry calls reload on this same callback.
                    val responseCallback = ResponseCallback<JsonObject>()
                    val call = ApiClient.getAccountService().forgotPin(Profile.createMobileNumberBody(phoneNumber))


                    responseCallback.setCall(call)
                    responseCallback.setListener(object : ResponseCallback.ResultListener<JsonObject> {
                        override fun onError(errorMessage: ErrorMessage) {

                            progressDialog.dismiss()


                            ConfirmDialog2(
                                this@BraneliaPinConfirmationPinOnAppActivity,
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

                                        responseCallback.reload()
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

                            // A message-only dialog: the title and both buttons are hidden and the
                            // handlers are empty.
                            BraneliaCustomDialog(
                                this@BraneliaPinConfirmationPinOnAppActivity,
                                null,
                                "Silahkan periksa kotak masuk email anda yang terdaftar \n" +
                                        "untuk akun ini untuk mengetahui Pin Branelia Anda",
                                "",
                                ""

                            ).withShowTitle(false)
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

                    responseCallback.reload()
                }

                override fun onCancel() {
                    // Do nothing
                }
            })
            .show()

    }


    /**
     * Set once in onCreate and read by the payment request and by the success dialog; it stays
     * null when the extra is missing or is not a BillPayment.
     */
    private var pendingTransaction: BillPayment? = null


    companion object PinOnAppLauncher {

        /**
         * createIntent and onCreate share this key. The putExtra call compiles only because
         * BillPayment is Serializable or Parcelable.
         */
        private const val PENDING_TRANSACTION_KEY = "BraneliaPinConfirmationPinOnAppActivity.detail.pending.trans"

        fun createIntent (context: Context, pendingTransaction: BillPayment?) : Intent  {
            return Intent(context, BraneliaPinConfirmationPinOnAppActivity::class.java).apply {
                putExtra(PENDING_TRANSACTION_KEY, pendingTransaction)
            }
        }

    }


}
