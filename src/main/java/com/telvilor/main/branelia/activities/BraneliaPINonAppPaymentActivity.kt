/*
 * Shows one payment request, lets the user confirm it on a PIN screen, and lets the user cancel it
 * on the server. onCreate fetches the transaction through a ResponseCallback stored in the request
 * field, and its listener fills the views on success. onClick handles the proceed and cancel
 * buttons. Proceed opens the confirmation screen for a result. Cancel asks the user first, then
 * runs a separate one-off callback in cancelPayment, which closes the screen on success. An
 * unauthorized error from either call opens the session PIN flow, whose OK result makes
 * onActivityResult fetch the payment again.
 */
package com.telvilor.main.branelia.activities

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import app.di3.ViewIds
import app.dialog4.ConfirmDialog2 as ConfirmDialog
import app.model.Transaction
import app.network3.ApiClient
import app.network3.ResponseCallback
import app.util2.CircleTransformation
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.branelia.dialog.BraneliaALertDialog
import com.telvilor.main.model.ErrorMessage
import com.google.gson.JsonObject
import com.squareup.picasso.Picasso

class BraneliaPINonAppPaymentActivity : BaseActivity2(), View.OnClickListener {

    /**
     * Set only in the fetch listener's onSuccess; onClick reads treqpayId from it, so it is null
     * until a fetch succeeds.
     */
    private var payment: Transaction? = null
    /**
     * The stored fetch callback; the session PIN result and the retry button reload this one, not
     * the cancel callback.
     */
    private var request: ResponseCallback<Transaction>? = null

    /**
     * Request code for the confirmation screen; onActivityResult compares against it through
     * this.requestCode because its parameter has the same name.
     */
    private val requestCode = 346

    companion object IntentFactory{
        /**
         * The id is passed as a string under the class-name key, and onCreate reads it back with
         * an empty-string default.
         */
        fun createIntent(context: Context, treqpayId: String?) : Intent{
            val intent = Intent(context, BraneliaPINonAppPaymentActivity::class.java)
            intent.putExtra("BraneliaPINonAppPaymentActivity", treqpayId)
            return intent
        }
    }

    /**
     * Sends treqpay_id as a number; a null id is added as JSON null by Gson. The local request
     * shadows the field, so Coba lagi retries only the cancel call.
     */
    private fun cancelPayment(treqpayId: Long?){
        val dialog = ProgressDialog(this)
        dialog.setMessage("Mohon Tunggu")
        dialog.setCancelable(false)

        val params = JsonObject()
        params.addProperty("treqpay_id", treqpayId)
        val request = ResponseCallback(ApiClient.getAccountService().cancelPaymentRequest(params))
        request.setListener(object : ResponseCallback.ResultListener<JsonObject>{
            // Errors hide both the content and the proceed button; an unauthorized error goes to
            // the session PIN flow, and others offer a retry of the cancel or close the screen.
            override fun onError(errorMessage: ErrorMessage) {
                dialog.dismiss()
                findViewById<NestedScrollView>(ViewIds.scrollContent).visibility = View.GONE
                findViewById<Button>(ViewIds.buttonProceed).visibility = View.GONE

                if(errorMessage.isUnauthorized){
                    showSessionExpiredDialog()
                }else {
                    AlertDialog.Builder(this@BraneliaPINonAppPaymentActivity)
                        .setTitle("Gagal")
                        .setMessage(errorMessage.toString())
                        .setPositiveButton("Coba lagi"){ _, _ -> request.reload() }
                        .setNegativeButton("batal"){ _, _ -> finish()  }
                        .show()
                }
            }

            override fun onStart() {
                dialog.show()
                findViewById<NestedScrollView>(ViewIds.scrollContent).visibility = View.GONE
                findViewById<Button>(ViewIds.buttonProceed).visibility = View.GONE
            }

            // A successful cancel ends this screen without reading the returned JsonObject.
            override fun onSuccess(result: JsonObject?, message: String?, statusCode: Int?) {
                dialog.dismiss();
                finish()
            }

            override fun onCanceled() {
                dialog.dismiss()
                findViewById<NestedScrollView>(ViewIds.scrollContent).visibility = View.GONE
                findViewById<Button>(ViewIds.buttonProceed).visibility = View.GONE
            }

        })
        // Starts the cancel call right away; onStart shows the progress dialog and hides the
        // content until a result comes.
        request.reload()
    }

    /**
     * OK opens the session PIN screen under request code 712; cancel closes this screen.
     */
    private fun showSessionExpiredDialog(){
        ConfirmDialog(this, "Sesi Berakhir",
            "Silahkan aktifkan kembali sesi branelia Anda",
            "ok", "batal"
        ).withCancelable(false)
            .withOkButton(true)
            .withCancelButton(true)
            .withListener(object : ConfirmDialog.ConfirmDialogListener{
                override fun onOkClick() {
                    val intent = Intent(this@BraneliaPINonAppPaymentActivity,
                        BraneliaSessionPINActivity::class.java)
                    startActivityForResult(intent, 712)
                }

                override fun onCancelClick() {
                    finish()
                }
            }).show()
    }

    /**
     * Fills the merchant, transaction id, amount and balance views; the success section is visible
     * only when isSuccess returns true, and it is hidden for a null transaction.
     */
    private fun populateViews(transaction: Transaction?){
        findViewById<NestedScrollView>(ViewIds.scrollContent).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.textMerchantName).text = transaction?.merchantName ?: "-"
        findViewById<TextView>(ViewIds.textTransId).text = transaction?.transId.toString()
        findViewById<TextView>(ViewIds.textAmount).text = transaction?.formatAmount() ?: "-"
        findViewById<TextView>(ViewIds.textSaldo).text = transaction?.formatSaldo()  ?: "-"

        // An empty or null logo gives a null Uri, and Picasso then shows only the placeholder
        // drawable instead of loading anything.
        val uri = if (TextUtils.isEmpty(transaction?.merchantLogo)) null else Uri.parse(transaction?.merchantLogo)
        Picasso.get().load(uri)
            .placeholder(R.drawable.seltabex_stub)
            .error(R.drawable.seltabex_stub)
            .fit()
            .centerCrop()
            .transform(CircleTransformation())
            .into(findViewById<ImageView>(ViewIds.imageMerchantLogo))

        findViewById<LinearLayout>(ViewIds.layoutSuccess).visibility = if(transaction?.isSuccess() == true) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // OK with code 712 reloads the payment after a new session PIN; OK from the confirmation
        // screen closes this screen.
        if(resultCode == RESULT_OK){
            if(requestCode == 712){
                request?.reload()
            }else if(requestCode == this.requestCode){
                finish()
            }
        }

        // A cancelled result from either child screen also closes this screen.
        if(resultCode == RESULT_CANCELED){
            finish()
        }
    }

    override fun onClick(view: View?) {
        when(view?.id){
            // The ids of the views the listener is set on (buttonProceed, buttonCancelTransaction);
            // buttonConfirm and buttonCancel are not the buttons it listens on.
            R.id.buttonProceed -> {
                // Opens the confirmation screen with the current payment's treqpayId and waits for
                // its result under this.requestCode.
                startActivityForResult(BraneliaConfirmationPINonAppPaymentActivity.createIntent(applicationContext, payment?.treqpayId), requestCode)
            }
            R.id.buttonCancelTransaction ->{
                // The cancel call runs only after the user taps YA; TIDAK just closes the dialog.
                BraneliaALertDialog(this)
                    .withCancelable(false)
                    .withTitle("Maaf!")
                    .withMessage("Apakah Anda yakin ingin membatalkan transaksi ini?")
                    .withNegativeText("TIDAK")
                    .withPositiveText("YA")
                    .withListener(object : BraneliaALertDialog.OnAlertButtonListener{
                        override fun onPositiveClick() {
                            cancelPayment(payment?.treqpayId)
                        }
                        override fun onNegativeClick() {}
                    }).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branelia_pinon_app_payment)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Reads the id as a string, using "" when the extra or bundle is missing; unlike
        // cancelPayment, it is sent as a JSON string.
        val treqpayId = intent.extras?.getString("BraneliaPINonAppPaymentActivity", "") ?: ""

        val dialog = ProgressDialog(this)
        dialog.setMessage("Mohon Tunggu")
        dialog.setCancelable(false)

        val params = JsonObject()
        params.addProperty("treqpay_id", treqpayId)
        request = ResponseCallback(ApiClient.getAccountService().getPaymentRequest(params))
        request?.setListener(object : ResponseCallback.ResultListener<Transaction>{
            // The fetch error hides only the scroll content, leaving the buttons as they are;
            // unauthorized errors go to the session PIN flow.
            override fun onError(errorMessage: ErrorMessage) {
                dialog.dismiss()
                findViewById<NestedScrollView>(ViewIds.scrollContent).visibility = View.GONE

                if(errorMessage.isUnauthorized){
                    showSessionExpiredDialog()
                }else {
                    AlertDialog.Builder(this@BraneliaPINonAppPaymentActivity)
                        .setTitle("Gagal")
                        .setMessage(errorMessage.toString())
                        .setCancelable(false)
                        .setPositiveButton("Coba lagi"){ _, _ -> request?.reload() }
                        .setNegativeButton("batal"){ _, _ -> finish() }
                        .show()
                }
            }

            override fun onStart() {
                dialog.show()
                findViewById<NestedScrollView>(ViewIds.scrollContent).visibility = View.GONE
            }

            override fun onSuccess(
                result: Transaction?,
                message: String?,
                statusCode: Int?
            ) {
                dialog.dismiss()
                // Storing the result before populateViews makes it available to the button
                // handlers, which read treqpayId from payment.
                payment = result
                populateViews(payment)
            }

            override fun onCanceled() {
                dialog.dismiss()
                findViewById<NestedScrollView>(ViewIds.scrollContent).visibility = View.GONE
            }
        })
        // The first fetch starts before the button listeners are attached, so the buttons respond
        // while loading and read a null payment until onSuccess.
        request?.reload()

        // The activity itself is the click listener for both buttons, and onClick tells them apart
        // by view id.
        findViewById<Button>(ViewIds.buttonProceed).setOnClickListener(this)
        findViewById<Button>(ViewIds.buttonCancelTransaction).setOnClickListener(this)
    }
}
