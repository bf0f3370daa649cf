/*
 * Displays one branelia transaction, either bound straight from a transaction passed in the intent
 * or fetched from the server by its code. onCreate reads the extras. A whole TeztunaiTransaction
 * is shown at once. Otherwise a ResponseCallback is built around getHistory and the first result
 * is bound. The loader field keeps that callback so the retry actions and the PIN-session result
 * can call reload on it. An unauthorized error opens a dialog that starts
 * BraneliaSessionPINActivity with request code 712; onActivityResult reloads after an OK result
 * for that code and closes the screen on any cancel.
 */
package com.telvilor.main.branelia.activities

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.dialog4.ConfirmDialog2
import app.di3.ViewIds
import app.model.TeztunaiTransaction
import app.network3.ApiClient
import app.network3.ResponseCallback
import app.util.applyErrorStyle
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.model.ErrorMessage
import com.google.android.material.snackbar.Snackbar

/**
 * Shows one branelia transaction, either passed in whole or fetched by its code.
 */
class BraneliaHistoryDetailActivity : BaseActivity2() {

    /**
     * Code used for the fetch. It is taken from the passed transaction when there is one, else
     * from the code extra; if it is still null, onCreate closes the screen.
     */
    private var historyCode: String? = null
    /**
     * Transaction passed in whole; when null, the data comes from the network instead.
     */
    private var history: TeztunaiTransaction? = null

    /**
     * Created only on the fetch path, so on the direct-bind path it stays null and every reload
     * call here does nothing.
     */
    private var loader: ResponseCallback<ArrayList<TeztunaiTransaction>>? = null

    /**
     * Fills each detail view and makes the detail root visible again, undoing the GONE set in
     * onStart. Every field is read with a safe call, so a null transaction leaves the texts null
     * and hides both the debit and credit groups.
     */
    private fun bindHistory(transaction: TeztunaiTransaction?) {
        val rootView = findViewById<RelativeLayout>(ViewIds.teztunai_detail_layout)
        rootView.visibility = View.VISIBLE

        val tvCode = findViewById<TextView>(ViewIds.tv_teztunai_code)
        tvCode.text = transaction?.teztunaiCode

        val tvDate = findViewById<TextView>(ViewIds.tv_history_date)
        tvDate.text = transaction?.getProcessDateFormatted()

        val tvStatus = findViewById<TextView>(ViewIds.tv_history_status)
        tvStatus.text = transaction?.statusName
        // Only a true success check paints the status green; false or null both give black.
        tvStatus.setTextColor(if (transaction?.isStatusSuccess() == true) Color.GREEN else Color.BLACK)

        val tvType = findViewById<TextView>(ViewIds.tv_history_type)
        tvType.text = transaction?.transactionName

        val groupDebit = findViewById<LinearLayout>(ViewIds.data_debit_group)
        groupDebit.visibility = if (transaction?.hasDebitType() == true) View.VISIBLE else View.GONE

        val groupCredit = findViewById<LinearLayout>(ViewIds.data_credit_group)
        groupCredit.visibility = if (transaction?.hasCreditType() == true) View.VISIBLE else View.GONE

        val tvMerchant = findViewById<TextView>(ViewIds.tv_history_merchant)
        tvMerchant.text = transaction?.merchantName

        val tvLocation = findViewById<TextView>(ViewIds.tv_history_location)
        tvLocation.text = transaction?.topUpLocation

        val tvAmount = findViewById<TextView>(ViewIds.tv_history_amount)
        tvAmount.text = transaction?.getAmountFormatted()
    }

    private fun showSessionDialog() {
        // The dialog can't be dismissed from outside, so the user must choose: confirm goes to PIN
        // entry, cancel closes this screen.
        ConfirmDialog2(this, "Sesi Berakhir", "Silahkan aktifkan kembali sesi branelia Anda", "ok", "batal").withCancelable(false).withOkButton(true).withCancelButton(true).withListener(object : ConfirmDialog2.ConfirmDialogListener2 {
            override fun onConfirm() {
                // 712 is the request code that onActivityResult matches before it reloads.
                startActivityForResult(Intent(this@BraneliaHistoryDetailActivity, BraneliaSessionPINActivity::class.java), 712)
            }

            override fun onCancel() {
                finish()
            }

        }).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == 712) {
            loader?.reload()
        }

        // Any canceled result closes the screen, whatever its request code, so backing out of PIN
        // entry doesn't leave an empty detail view.
        if (resultCode == Activity.RESULT_CANCELED) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_branelia_history_detail)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val bundle = intent.extras

        // With no extras there is neither a transaction nor a code to show; return keeps the rest
        // of onCreate from running after finish.
        if (bundle == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // The nullable cast lets a missing history extra fall through to the code extra. Example:
        // createIntent(ctx, "A1") leaves history null and historyCode "A1", while
        // createIntentFromHistory(ctx, t) takes historyCode from t.teztunaiCode.
        history = bundle["BraneliaHistoryDetailActivity.branelia.history"] as TeztunaiTransaction?
        historyCode = if (history != null) history?.teztunaiCode else bundle.getString("BraneliaHistoryDetailActivity.code")

        // Also reached when a passed transaction carries a null code.
        if (historyCode == null) {
            Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // A local copy lets the mutable property be smart-cast to non-null.
        val output = history

        if (output != null) {
            bindHistory(output)
        } else {
            // The user can't cancel this dialog. It is shown in onStart and dismissed in
            // onSuccess, onError and onCanceled.
            val loading = ProgressDialog(this)
            loading.setCancelable(false)
            loading.setMessage("Mohon Tunggu")

            loader = ResponseCallback(ApiClient.getAccountService().getHistory(TeztunaiTransaction.createCodeRequest(historyCode)))
            loader?.setListener(object : ResponseCallback.ResultListener<ArrayList<TeztunaiTransaction>> {
                override fun onStart() {
                    val rootDetail = findViewById<RelativeLayout>(ViewIds.teztunai_detail_layout)
                    // Hides the detail area while the request runs; bindHistory shows it again.
                    rootDetail.visibility = View.GONE

                    loading.show()
                }

                override fun onSuccess(response: ArrayList<TeztunaiTransaction>, errorId: String, checksum: Int?) {
                    loading.dismiss()

                    // Only the first element is shown. An empty list keeps the detail hidden and
                    // offers a retry that sends the same request again.
                    if (!response.isEmpty()) {
                        bindHistory(response.get(0))
                    } else {
                        val view = findViewById<View>(android.R.id.content)
                        val snackbar = Snackbar.make(view, "History tidak ditemukan", Snackbar.LENGTH_INDEFINITE).setAction("Ulang") { loader?.reload() }
                        snackbar.applyErrorStyle()
                        snackbar.show()
                    }
                }

                override fun onError(error: ErrorMessage) {
                    loading.dismiss()

                    // Unauthorized errors go to the PIN session flow, whose OK result reloads this
                    // same loader.
                    if (error.isUnauthorized()) {
                        showSessionDialog()
                    } else {
                        val view = findViewById<View>(android.R.id.content)
                        val snackbar = Snackbar.make(view, error.toString(), Snackbar.LENGTH_INDEFINITE).setAction("Ulang") { loader?.reload() }
                        snackbar.applyErrorStyle()
                        snackbar.show()
                    }
                }

                override fun onCanceled() {
                    loading.dismiss()
                }
            })

            // The same reload call that every retry uses also starts the first request.
            loader?.reload()
        }
    }

    companion object {

        /**
         * Code-only intent: the detail is fetched when the screen opens.
         */
        fun createIntent(context: Context, code: String?): Intent {
            val intent = Intent(context, BraneliaHistoryDetailActivity::class.java)
            intent.putExtra("BraneliaHistoryDetailActivity.code", code)
            return intent
        }

        /**
         * Whole-object intent: the detail is shown without a network call.
         */
        fun createIntentFromHistory(context: Context, transaction: TeztunaiTransaction?): Intent {
            val intent = Intent(context, BraneliaHistoryDetailActivity::class.java)
            intent.putExtra("BraneliaHistoryDetailActivity.branelia.history", transaction)
            return intent
        }

    }

}
