/*
 * Shows the details of one transaction record, fetched from the account service by a transaction
 * code passed in the launching intent. onCreate checks the extras, shows any record already in the
 * intent at once, then builds a single reusable loader and runs it. Every result, successful or
 * not, goes through bindDetail, which fills the text fields and picks which layouts to show.
 * Loading hides the content behind a modal progress dialog. An unauthorized error opens the
 * session PIN screen, and onActivityResult either reruns the same loader or closes this screen.
 */
package com.telvilor.main.branelia.activities

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.google.android.material.snackbar.Snackbar
import app.di3.ViewIds
import app.model.TransactionRecord
import app.network3.ApiCallback
import app.network3.ApiClient

class BraneliaHistoryTransaksiDetailActivity : BaseActivity2() {
    /**
     * Kept as a field so the retry action and onActivityResult can rerun the same request after
     * onCreate has returned.
     */
    private var loader: ApiCallback<TransactionRecord>? = null
    private var detail: TransactionRecord? = null

    /**
     * A null record leaves "-" in every field and hides all four type-specific layouts, because
     * each null-safe check falls through to false.
     */
    private fun bindDetail(record: TransactionRecord?) {
        findViewById<TextView>(ViewIds.noTransaksiText).text = record?.noTransaksi ?: "-"
        findViewById<TextView>(ViewIds.dateText).text = record?.dateFormatted ?: "-"
        findViewById<TextView>(ViewIds.customerNameText).text = record?.customer?.name ?: "-"
        findViewById<TextView>(ViewIds.productNameText).text = record?.customer?.productName ?: "-"
        findViewById<TextView>(ViewIds.emailText).text = record?.customer?.email ?: "-"
        findViewById<TextView>(ViewIds.mobileNumberText).text = record?.customer?.mobileNumber ?: "-"
        findViewById<TextView>(ViewIds.amountText).text = record?.amount ?: "-"
        findViewById<TextView>(ViewIds.typeTransaksiText).text = record?.typeTransaksi ?: "-"
        findViewById<TextView>(ViewIds.messageText).text = record?.message ?: "-"
        // These two layouts follow the 101/103 flag alone, so they are visible even when the 104
        // branch below runs.
        findViewById<LinearLayout>(ViewIds.transaksi101Or103Layout).visibility =
            if (record?.isCodeTransaksi101Or103 == true) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(ViewIds.transaksi101Or103ExtraLayout).visibility =
            if (record?.isCodeTransaksi101Or103 == true) View.VISIBLE else View.GONE
        // The 101/103 flag is tested first, so a record with both flags set shows only the 101/103
        // detail and info layouts; each branch only changes the layouts it names.
        if (record?.isCodeTransaksi101Or103 == true) {
            findViewById<LinearLayout>(ViewIds.transaksi101Or103DetailLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.transaksi101Or103InfoLayout).visibility = View.VISIBLE
        } else if (record?.isCodeTransaksi104 == true) {
            findViewById<LinearLayout>(ViewIds.transaksi104DetailLayout).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.transaksi104InfoLayout).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(ViewIds.transaksi101Or103DetailLayout).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.transaksi101Or103InfoLayout).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.transaksi104DetailLayout).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.transaksi104InfoLayout).visibility = View.GONE
        }
        // This overrides the amount set above. Only type code 100 shows it as is; every other type
        // gets a "- " prefix when the amount is present.
        if (record?.isTransTypeCode100 == true) {
            findViewById<TextView>(ViewIds.amountText).text = record?.amount ?: "-"
        } else {
            // For example, an amount of "50.000" on a non-100 type shows as "- 50.000", and a null
            // amount shows "-".
            findViewById<TextView>(ViewIds.amountText).text = record?.amount?.let { "- " + it } ?: "-"
        }
        // The content is shown here because the loader's onStart hides it before each request.
        findViewById<RelativeLayout>(ViewIds.contentLayout).visibility = View.VISIBLE
    }

    /**
     * Request code 712 matches the session PIN screen started from the loader's failure handler.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == RESULT_OK) {
            // Reload once the session PIN has been entered again
            if (requestCode == 712) {
                loader?.execute()
            }
        } else if (requestCode == 712) {
            // Backing out of the session PIN screen leaves nothing to show, so this screen closes
            // too, as the history list does.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branelia_history_transaksi_detail)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val bundle = intent.extras
        // With no extras there is no transaction code to load, so the screen closes at once.
        if (bundle == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        } else {
            val code = bundle.getString("BraneliaHistoryTransaksiDetailActivity.code")
            // isEmpty is true for both null and "", so either value ends the screen before any
            // request is made.
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
                finish()
                return
            } else {
                // An optional record under this key is bound at once, before the network load; a
                // value of any other type stored here makes the cast throw.
                val record = bundle.get("BraneliaHistoryTransaksiDetailActivity.branelia.detailhistory")
                        as TransactionRecord?
                detail = record
                if (record != null) bindDetail(record)
                // Not cancelable, so the user cannot dismiss it while the request is running.
                val dialog = ProgressDialog(this)
                    .apply {
                        setCancelable(false)
                        setMessage("Mohon Tunggu")
                    }
                // The request body comes from the code checked above; the callbacks use the dialog
                // and views created in this call.
                loader = ApiCallback(
                    ApiClient.getAccountService().getTransactionDetail(TransactionRecord.createIdRequest(code)))
                    .onStart {
                        findViewById<RelativeLayout>(ViewIds.contentLayout).visibility =
                            View.GONE
                        dialog.show()
                    }.onFinish {
                        dialog.dismiss()
                    }.onSuccess { result, errorId, _ ->
                        dialog.dismiss()
                        bindDetail(result)
                    }.onFailure { error ->
                        dialog.dismiss()
                        // An unauthorized error starts the PIN screen, and its result decides
                        // whether to reload or close.
                        if (error.isUnauthorized) {
                            startActivityForResult(
                                Intent(this, BraneliaSessionPINActivity::class.java),
                                712)
                        } else {
                            // The snackbar stays until the user acts on it; its action runs the
                            // same loader again.
                            Snackbar.make(findViewById(android.R.id.content), error.toString(),
                                Snackbar.LENGTH_INDEFINITE).apply {
                                setAction("Ulang") { loader?.execute() }
                            }.show()
                        }
                    }
                // Starts the first load; later loads only come from the retry action or a
                // successful PIN entry.
                loader?.execute()
            }
        }
    }

    companion object {
        /**
         * Puts the code under the key that onCreate reads; a null or empty code makes the new
         * screen show a toast and close.
         */
        fun createIntent(context: Context, code: String?): Intent = Intent(context,
            BraneliaHistoryTransaksiDetailActivity::class.java).apply {
            putExtra("BraneliaHistoryTransaksiDetailActivity.code", code)
        }
    }
}
