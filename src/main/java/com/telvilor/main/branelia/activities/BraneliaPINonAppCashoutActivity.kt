/*
 * Fetches one cashout request by id, shows its details and, for status code 103, lets the user go
 * on to a confirmation screen. onCreate builds a ResponseCallback for the fetch, attaches a
 * listener and starts it. The listener drives the UI: onStart shows a progress dialog and hides
 * the content, onSuccess stores the result and fills the views, and onError and onCanceled hide
 * the content. The stored callback is reused by onActivityResult to fetch again once the session
 * PIN screen returns OK. Both child screens are launched with startActivityForResult, and their
 * result codes decide whether this screen stays open.
 */
package com.telvilor.main.branelia.activities

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import app.di3.ViewIds
import app.dialog4.ConfirmDialog2 as ConfirmDialog
import app.model.CashoutRequest
import app.network3.ApiClient
import app.network3.ResponseCallback
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.model.ErrorMessage
import com.google.gson.JsonObject

class BraneliaPINonAppCashoutActivity : BaseActivity2() {

    /**
     * Holds the last successful fetch result; it is set only in onSuccess, and may be null if the
     * server returned no body.
     */
    private var cashout: CashoutRequest? = null
    /**
     * Kept as a field so that the retry button and onActivityResult can call reload on the same
     * fetch without building a new request.
     */
    private var request: ResponseCallback<CashoutRequest>? = null

    /**
     * Request code for the confirmation screen; the parameter of onActivityResult shadows it, so
     * that method reads it as this.requestCode.
     */
    private val requestCode = 345

    companion object IntentFactory{
        /**
         * The extra key is the class name; onCreate reads the same key and falls back to an empty
         * string when the id is missing.
         */
        fun createIntent(context: Context, cashoutRequestId: String?) : Intent{
            val intent = Intent(context, BraneliaPINonAppCashoutActivity::class.java)
            intent.putExtra("BraneliaPINonAppCashoutActivity", cashoutRequestId)
            return intent
        }
    }

    /**
     * Shown when the fetch fails as unauthorized; OK opens the session PIN screen under request
     * code 712, and cancel closes this screen.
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
                    val intent = Intent(this@BraneliaPINonAppCashoutActivity,
                        BraneliaSessionPINActivity::class.java)
                    startActivityForResult(intent, 712)
                }

                override fun onCancelClick() {
                    finish()
                }
            }).show()
    }

    /**
     * Fills the detail views from a possibly null request; most text fields fall back to "-",
     * while storeName and statusName are set as they come.
     */
    private fun populateViews(cashoutRequest: CashoutRequest?){
        findViewById<NestedScrollView>(ViewIds.scrollContent).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.textCreateDate).text = cashoutRequest?.createDateFormatted ?: "-"
        findViewById<TextView>(ViewIds.textStoreName).text = cashoutRequest?.storeName
        findViewById<TextView>(ViewIds.textAmount).text = cashoutRequest?.amountFormatted ?: "-"
        findViewById<TextView>(ViewIds.textFee).text = cashoutRequest?.feeFormatted ?: "-"
        findViewById<TextView>(ViewIds.textTotal).text = cashoutRequest?.totalFormatted ?: "-"
        findViewById<TextView>(ViewIds.textStatus).text = cashoutRequest?.statusName
        findViewById<TextView>(ViewIds.textExpDate).text = cashoutRequest?.expDateFormatted ?: "-"
        // The status-103 section and the proceed button are shown only when isStatusCode103 is
        // true, so a null request hides both.
        findViewById<LinearLayout>(ViewIds.layoutStatusCode103).visibility = if (cashoutRequest?.isStatusCode103 == true) View.VISIBLE else View.GONE
        findViewById<Button>(ViewIds.buttonProceed).visibility = if (cashoutRequest?.isStatusCode103 == true) View.VISIBLE else View.GONE
        // The listener is set again on every populate, replacing the previous one, so it always
        // captures the latest cashoutRequest id.
        findViewById<Button>(ViewIds.buttonProceed).setOnClickListener {
            val id = cashoutRequest?.tcashoutreqId
            startActivityForResult(BraneliaConfirmationPINonAppCashoutActivity.createIntent(applicationContext, id), requestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With OK, code 712 means a new session PIN was entered and the fetch is repeated; OK from
        // the confirmation screen closes this screen.
        if(resultCode == RESULT_OK){
            if(requestCode == 712){
                request?.reload()
            }else if(requestCode == this.requestCode){
                finish()
            }
        }

        // Any cancelled result, whether from the session PIN screen or the confirmation screen,
        // also closes this screen.
        if(resultCode == RESULT_CANCELED){
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branelia_pinon_app_cashout)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A missing extra or missing bundle both yield "", which is still sent as tcashoutreq_id.
        val cashoutRequestId = intent.extras?.getString("BraneliaPINonAppCashoutActivity", "") ?: ""

        val dialog = ProgressDialog(this)
        dialog.setMessage("Mohon Tunggu")
        dialog.setCancelable(false)

        val params = JsonObject()
        params.addProperty("tcashoutreq_id", cashoutRequestId)

        request = ResponseCallback(ApiClient.getAccountService().getCashoutRequest(params))
        request?.setListener(object : ResponseCallback.ResultListener<CashoutRequest>{
            override fun onError(errorMessage: ErrorMessage) {
                dialog.dismiss()
                findViewById<NestedScrollView>(ViewIds.scrollContent).visibility = View.GONE
                findViewById<Button>(ViewIds.buttonProceed).visibility = View.GONE

                // An unauthorized error leads to the session PIN flow; any other error offers a
                // retry or closes the screen.
                if(errorMessage.isUnauthorized){
                    showSessionExpiredDialog()
                }else {
                    AlertDialog.Builder(this@BraneliaPINonAppCashoutActivity)
                        .setCancelable(false)
                        .setTitle("Gagal")
                        .setMessage(errorMessage.toString())
                        .setPositiveButton("Coba lagi"){ _, _ -> request?.reload() }
                        .setNegativeButton("batal"){ _, _ -> finish() }
                        .show()
                }
            }

            override fun onStart() {
                dialog.show()
                findViewById<NestedScrollView>(ViewIds.scrollContent).visibility = View.GONE
                findViewById<Button>(ViewIds.buttonProceed).visibility = View.GONE
            }

            override fun onSuccess(
                result: CashoutRequest?,
                message: String?,
                statusCode: Int?
            ) {
                dialog.dismiss()
                cashout = result
                populateViews(cashout)
            }

            override fun onCanceled() {
                dialog.dismiss()
                findViewById<NestedScrollView>(ViewIds.scrollContent).visibility = View.GONE
                findViewById<Button>(ViewIds.buttonProceed).visibility = View.GONE
            }
        })
        // Starts the first fetch; the listener is attached before this call so that onStart is not
        // missed.
        request?.reload()
    }
}
