/*
 * Shows the details of one loyalty transaction, using the Transaction passed in the intent if
 * there is one, then the copy fetched from the server by transaction ID. onCreate reads the extras
 * and renders the passed copy at once through showDetails. It then subscribes to LiveDataHolder,
 * so any non-null Transaction it emits also re-renders, and runs ezCall, whose first result
 * replaces what is shown. showDetails only writes into views, so a later call overwrites an
 * earlier one field by field, and views it does not touch keep their earlier state. onDestroy
 * cancels ezCall only if onCreate got as far as creating it.
 */
package com.telvilor.main.loyalty

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.ui.customview.FullLayoutError
import com.google.android.material.snackbar.Snackbar
import livedata.LiveDataHolder
import app.network3.ApiCallback
import app.network3.ApiClient
import app.transaction.Transaction
import app.util.applyErrorStyle
import app.di3.ViewIds
import java.text.SimpleDateFormat

class DetailLoyaltyTransactionActivity : BaseActivity2() {
    /**
     * Assigned only when a transaction ID extra is present, which is why onDestroy checks
     * isInitialized. The snackbar and error-layout retry actions re-run this same call through
     * execute.
     */
    lateinit var ezCall: ApiCallback<ArrayList<Transaction>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_loyalty_transaction)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        intent.extras?.let {
            val transId = it.getString(EXTRA_TRANS_ID)
            // Null when the intent came from createIntentById, which puts no history extra;
            // showDetails then returns at once, and the screen stays empty until the request
            // succeeds or the observer emits.
            val loyaltyHistory = it.get(EXTRA_LOYALTY_HISTORY) as Transaction?
            showDetails(loyaltyHistory)

            // A missing ID ends the screen even if a full Transaction was passed, for example
            // createIntent with a Transaction whose transactionId is null.
            if (transId != null) {
                // The observer is bound to this activity's lifecycle, and null emissions are
                // ignored so they never clear the shown data.
                LiveDataHolder.instance.observe(this, Observer {transaction ->
                    if (transaction != null) {
                        showDetails(transaction)
                    }
                })

                // request to api using true ID
                ezCall = ApiCallback(ApiClient.getUserService().getLoyaltyCardTransactions(
                        Transaction.createLoyaltyTranParams(transId)))
                        .onStart {
                            findViewById<View>(ViewIds.progressLayout)?.visibility = View.VISIBLE
                        }.onFinish {
                            findViewById<View>(ViewIds.progressLayout)?.visibility = View.GONE
                        }.onSuccess { ezeeTrans, s, i ->
                            if (ezeeTrans != null) {
                                // An empty list means the server has no match. The indefinite
                                // snackbar stays until the user taps its action, which re-executes
                                // ezCall. A null list changes nothing on screen.
                                if (ezeeTrans.isEmpty()) {
                                    val sb = Snackbar.make(findViewById<View>(android.R.id.content), "Transaksi tidak di temukan", Snackbar.LENGTH_INDEFINITE)
                                    sb.setAction("Ulang") {
                                        ezCall.execute()
                                    }
                                    sb.applyErrorStyle()
                                    sb.show()
                                } else {
                                    // Only the first element is shown; any further elements are
                                    // ignored.
                                    showDetails(ezeeTrans[0])
                                }
                            }
                        }.onFailure {
                            // Covers the content view with FullLayoutError; its retry lambda
                            // re-executes the same call.
                            FullLayoutError.show(findViewById(android.R.id.content), it) {
                                ezCall.execute()
                            }.showError()
                        }

                // Started only after every handler is attached, so onStart can show the progress
                // layout for the first run.
                ezCall.execute()

            } else {
                Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
                finish()
            }

        } ?: run {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
        }

    }

    @SuppressLint("SimpleDateFormat")
    private fun showDetails(loyaltyHistory: Transaction?) {
        // Null, from a missing history extra, leaves every view untouched.
        if (loyaltyHistory == null) {
            return
        }
        findViewById<TextView>(ViewIds.textTransactionId).text = loyaltyHistory.transactionId
        // The pattern gives day, full month name, year and 24-hour time; the month name follows
        // the device's default locale.
        findViewById<TextView>(ViewIds.textTransactionDate).text = SimpleDateFormat("dd MMMM yyyy HH:mm:ss").format(loyaltyHistory.transactionDateTime)
        findViewById<TextView>(ViewIds.textMerchantName).text = loyaltyHistory.merchantName
        findViewById<TextView>(ViewIds.textStoreName).text = loyaltyHistory.storeName
        findViewById<TextView>(ViewIds.textTransactionType).text = loyaltyHistory.transactionTypeName
        // Both this block and the point-type branch below may write textPointValue, with the same
        // formatted value. The image is only ever made visible here, never hidden.
        if (loyaltyHistory.hasEzeePointInfo) {
            findViewById<TextView>(ViewIds.textPointValue).text = loyaltyHistory.formatTransactionValue()
            findViewById<ImageView>(ViewIds.imageEzeePoint).visibility = View.VISIBLE
        }
        // Point transactions show layoutPointInfo and hide layoutTransactionInfo; the else branch
        // does the reverse. If pgmInfo is null, the image and point-name visibility stay as they
        // were.
        if (loyaltyHistory.isPointType) {
            findViewById<TextView>(ViewIds.textPointValue).text = loyaltyHistory.formatTransactionValue()
            loyaltyHistory.pgmInfo?.let { pgm ->
                if (pgm.isEzeePoint) {
                    findViewById<ImageView>(ViewIds.imageEzeePoint).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.textPointName).visibility = View.GONE
                } else {
                    findViewById<ImageView>(ViewIds.imageEzeePoint).visibility = View.GONE
                    findViewById<TextView>(ViewIds.textPointName).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.textPointName).text = loyaltyHistory.pgmInfo?.name
                }
            }
            findViewById<LinearLayout>(ViewIds.layoutTransactionInfo).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.layoutPointInfo).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(ViewIds.textTransactionValue).text = loyaltyHistory.formatTransactionValue()
            // Loyalty-method transactions always show a quantity of "1", whatever transactionQty
            // holds.
            findViewById<TextView>(ViewIds.textTransactionQty).text = if (loyaltyHistory.isLoyaltyMethod) "1" else "${loyaltyHistory.transactionQty}"
            // When both isVoucherType and isCouponTransaction are true, the voucher wins; when
            // neither is, both fields show "-".
            if (loyaltyHistory.isVoucherType) {
                findViewById<TextView>(ViewIds.textVoucherDescription).text = loyaltyHistory.voucher?.vcDescription
                findViewById<TextView>(ViewIds.textBalanceAfter).text = loyaltyHistory.formatBalanceAfter()
            } else if (loyaltyHistory.isCouponTransaction) {
                findViewById<TextView>(ViewIds.textVoucherDescription).text = loyaltyHistory.coupon?.vcDescription
                findViewById<TextView>(ViewIds.textBalanceAfter).text = loyaltyHistory.formatBalanceAfter()
            } else {
                findViewById<TextView>(ViewIds.textVoucherDescription).text = "-"
                findViewById<TextView>(ViewIds.textBalanceAfter).text = "-"
            }
            findViewById<TextView>(ViewIds.textPointName).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.layoutTransactionInfo).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.layoutPointInfo).visibility = View.GONE
        }
        // Set for both point and non-point transactions.
        findViewById<TextView>(ViewIds.textCardNumberTransferred).text = loyaltyHistory.cardNumberTransfered
    }

    override fun onDestroy() {
        super.onDestroy()
        // ezCall is not set when onCreate finished early because of missing extras
        if (::ezCall.isInitialized) {
            ezCall.cancel()
        }
    }

    companion object {
        private const val EXTRA_LOYALTY_HISTORY = "DetailLoyaltyTransactionActivity.loyalty.history"
        private const val EXTRA_TRANS_ID = "DetailLoyaltyTransactionActivity.transid"

        /**
         * The passed Transaction is shown immediately, and its transactionId drives the refresh
         * request that replaces it.
         */
        fun createIntent(context: Context, loyaltyHistory: Transaction): Intent {
            val intent = Intent(context, DetailLoyaltyTransactionActivity::class.java)
            intent.putExtra(EXTRA_TRANS_ID, loyaltyHistory.transactionId)
            intent.putExtra(EXTRA_LOYALTY_HISTORY, loyaltyHistory)
            return intent
        }

        /**
         * Only the ID travels, so nothing is shown until the response arrives; a null transId
         * makes onCreate toast and finish.
         */
        fun createIntentById(context: Context, transId:String?):Intent {
            val intent = Intent(context, DetailLoyaltyTransactionActivity::class.java)
            intent.putExtra(EXTRA_TRANS_ID, transId)
            return intent
        }
    }
}
