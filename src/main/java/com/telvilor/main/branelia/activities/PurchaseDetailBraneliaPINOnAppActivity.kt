/*
 * Loads a pending transaction by the id passed in the launch intent, shows its invoice, date and
 * amounts, and lets the user start payment. onCreate reads the id, sends the request and wires the
 * two clickable views. The success callback stores the result in transaction and passes it to
 * renderTransaction, which fills detailItems and totalAmount. onClick reads that shared state, so
 * both clickable views depend on a successful load. After a RESULT_OK comes back, the confirm
 * button is hidden.
 */
package com.telvilor.main.branelia.activities

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.branelia.dialog.ProductDetailDialog
import com.telvilor.main.model.ErrorMessage
import com.google.android.material.snackbar.Snackbar
import app.util.applyErrorStyle
import app.network3.ApiClient
import app.network3.ResponseCallback
import payment3.BillDetail
import payment3.BillPayment
import app.catalog.UserManager2
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * Shows the bill identified by the transaction id in the intent and lets the user pay it from the
 * branelia balance.
 */
class PurchaseDetailBraneliaPINOnAppActivity : BaseActivity2(), View.OnClickListener {

    /**
     * The extra key must match the key read in onCreate. A null tranId is stored as is and reaches
     * the request unchanged.
     */
    companion object IntentBuilder {
        fun createIntent(context: Context, tranId: String?): Intent {
            val intent = Intent(context, PurchaseDetailBraneliaPINOnAppActivity::class.java)
            intent.putExtra("PurchaseDetailBraneliaPINOnAppActivity.tran.id", tranId)
            return intent;
        }
    }

    /**
     * These stay null and 0 until renderTransaction runs, so before the data arrives the detail
     * dialog opens with an empty list.
     */
    private var detailItems:ArrayList<BillDetail>? = null
    private var transaction: BillPayment? = null
    private var totalAmount:Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase_detail_branelia_pinon_app)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val extras = intent.extras
        // Without extras there is no transaction id, so the activity shows a toast and closes. The
        // return keeps the request and click listeners below from being set up.
        if (extras == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        val tranId:String? = extras.get("PurchaseDetailBraneliaPINOnAppActivity.tran.id") as String?

        val progressDialog = ProgressDialog(this)
        progressDialog.setCancelable(false)
        progressDialog.setMessage("Mohon Tunggu")
        val request = ApiClient.getUserService().getPendingBraneLiaTransaction(BillPayment.FACTORY.buildPendingTransRequest(tranId))
        val call = ResponseCallback(request)
        call.setListener(object : ResponseCallback.ResultListener<BillPayment> {
            override fun onCanceled() {
                findViewById<View>(R.id.loadingView).visibility = View.GONE
            }

            override fun onStart() {
                findViewById<View>(R.id.loadingView).visibility = View.VISIBLE
            }

            override fun onSuccess(result: BillPayment, errorId: String, requestAction: Int?) {
                findViewById<View>(R.id.loadingView).visibility = View.GONE
                transaction = result
                renderTransaction(result)
            }

            override fun onError(errorMessage: ErrorMessage) {
                findViewById<View>(R.id.loadingView).visibility = View.GONE
                // The snackbar stays until dismissed, and its action calls reload on the same call
                // object, so a retry reports to this same listener.
                val snackbar = Snackbar
                    .make(findViewById(android.R.id.content), errorMessage.toString(), Snackbar.LENGTH_INDEFINITE)
                snackbar.setAction("Ulang") { _ -> call.reload() }
                applyErrorStyle(snackbar)
                snackbar.show()
            }
        })
        call.reload()

        findViewById<TextView>(R.id.textViewSeeDetail).setOnClickListener(this)
        findViewById<Button>(R.id.buttonConfirm).setOnClickListener(this)
    }

    /**
     * The request code is not checked, so RESULT_OK from any started activity hides the confirm
     * button.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            findViewById<Button>(R.id.buttonConfirm).visibility = View.GONE
        }
    }

    override fun onClick(view: View) {
        when(view.id) {
            R.id.textViewSeeDetail -> ProductDetailDialog(this, detailItems ?: ArrayList()).show()
            R.id.buttonConfirm -> {
                // This compares against the computed amount due, not totalPayment alone. Only a
                // strictly smaller balance is blocked, so an exactly equal balance goes ahead.
                if (UserManager2.getBraneliaBalance() < totalAmount) {
                    val snackbar = Snackbar
                        .make(findViewById(android.R.id.content), "Saldo branelia tidak mencukupi", Snackbar.LENGTH_LONG)
                    applyErrorStyle(snackbar).show()
                    return
                }

                // transaction is null until the load succeeds, so a tap before then passes the
                // balance check against 0 and starts nothing.
                transaction?.let {
                    val nextActivity = BraneliaPinConfirmationPinOnAppActivity.createIntent(applicationContext, it)
                    startActivityForResult(nextActivity, 101)
                }
            }
        }
    }

    private fun renderTransaction(data: BillPayment?) {
        detailItems = data?.billDetail

        findViewById<TextView>(R.id.textViewInvoiceNumber).text = data?.merchantInvoiceNo
        findViewById<TextView>(R.id.textViewTransactionDate).text = SimpleDateFormat("dd MMM yyyy HH:mm:ss")
            .format(Date(data?.processDate ?: 1000))
        findViewById<TextView>(R.id.textViewTotal).text = "Rp "+NumberFormat.getInstance(Locale.ITALY).format(data?.totalPayment)
        findViewById<TextView>(R.id.textViewTax).text = "Rp "+NumberFormat.getInstance(Locale.ITALY).format(data?.tax)
        findViewById<TextView>(R.id.textViewDiscount).text = "Rp "+NumberFormat.getInstance(Locale.ITALY).format(data?.discount)
        // Each null part counts as 0. For example, 100000 + 10000 - 5000 gives 105000, which the
        // Italian-locale format shows as Rp 105.000, with dots grouping thousands.
        totalAmount = (data?.totalPayment ?: 0) + (data?.tax ?: 0) - (data?.discount ?: 0)
        // This writes to the same view as the earlier total line, so the screen shows the computed
        // amount due rather than the raw totalPayment.
        findViewById<TextView>(R.id.textViewTotal).text = "Rp "+NumberFormat.getInstance(Locale.ITALY).format(totalAmount)
        // Only statusId 101 shows the confirm button; a null status becomes -1 and hides it.
        findViewById<Button>(R.id.buttonConfirm).visibility = if ((data?.statusId ?: -1) == 101) View.VISIBLE else View.GONE
    }

}
