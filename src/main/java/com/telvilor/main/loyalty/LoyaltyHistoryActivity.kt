/*
 * Reads a TorsaVel from the launch intent, asks the user service for that card's transactions, and
 * lists them in a RecyclerView whose adapter reports taps back to this activity. onCreate builds
 * the adapter before it creates the request, so the success callback has an adapter to fill. The
 * request is kept in a field so the error Snackbar can retry it and onDestroy can cancel it. A
 * tapped transaction is handed to the detail screen's own createIntent.
 */
package com.telvilor.main.loyalty

import loyalty.LoyaltyTransactionAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.loyalty.card.model.TorsaVel
import com.telvilor.main.model.ErrorMessage
import com.google.android.material.snackbar.Snackbar
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import app.network3.ApiClient
import app.network3.ResponseCallback
import app.transaction.Transaction
import app.di3.ViewIds

/**
 * Shows the loyalty transaction history of one TorsaVel passed in the launch intent. Tapping a row
 * opens the detail screen for that transaction.
 */
class LoyaltyHistoryActivity : BaseActivity2(), LoyaltyTransactionAdapter.OnTransactionClickListener {

    /**
     * Created in onCreate only after both the bundle check and the card check pass; it stays null
     * if the screen finishes early.
     */
    var historyAdapter: LoyaltyTransactionAdapter? = null
        private set
    /**
     * The single request for this screen. The error action reloads it and onDestroy cancels it, so
     * it must be assigned before reload is first called.
     */
    var historyRequest: ResponseCallback<ArrayList<Transaction>>? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loyalty_history)
        setScreenName(getString(R.string.ga_card_history))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val bundle = intent.extras
        if (bundle == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // The card must be an TorsaVel stored under EZ, as createIntent writes it. A missing extra
        // or one of another type casts to null and ends the screen.
        val card = bundle[EZ] as? TorsaVel
        if (card == null) {
            Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // The layout manager and adapter are set before the request starts, so results that arrive
        // in onSuccess land in a list that is already attached.
        findViewById<RecyclerView>(ViewIds.historyList).setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds.historyList).layoutManager = LinearLayoutManager(this)
        historyAdapter = LoyaltyTransactionAdapter()
        historyAdapter?.setListener(this)
        findViewById<RecyclerView>(ViewIds.historyList).adapter = historyAdapter

        // The query carries only the card number; no other field of the TorsaVel is sent.
        val query = Transaction.createCardNumberParams(card.cardNumber)

        historyRequest = ResponseCallback(ApiClient.getUserService().getLoyaltyCardTransactions(query), object : ResponseCallback.ResultListener<ArrayList<Transaction>> {
            // Hides only the progress bar and leaves the list and the empty message as they were.
            override fun onCanceled() {
                findViewById<SmoothProgressBar>(ViewIds.progressBar)?.visibility = View.GONE
            }

            // Hides the empty message so that an earlier empty result does not stay on screen
            // while a reload runs.
            override fun onStart() {
                findViewById<SmoothProgressBar>(ViewIds.progressBar)?.visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.emptyMessage)?.visibility = View.GONE
            }

            override fun onError(errorMessage: ErrorMessage) {
                findViewById<SmoothProgressBar>(ViewIds.progressBar)?.visibility = View.GONE
                // The Snackbar stays until it is dismissed. Its action reloads the same request
                // object rather than building a new one.
                Snackbar.make(findViewById(android.R.id.content), errorMessage.toString(), Snackbar.LENGTH_INDEFINITE).apply {
                    setAction("Ulang") { historyRequest?.reload() }
                    show()
                }
            }

            override fun onSuccess(result: ArrayList<Transaction>, errorId: String, integer: Int?) {
                findViewById<SmoothProgressBar>(ViewIds.progressBar)?.visibility = View.GONE
                historyAdapter?.setTransactions(result)
                // Example: an empty list from the server shows the empty message, while a list of
                // 3 transactions hides it and the adapter shows 3 rows.
                findViewById<TextView>(ViewIds.emptyMessage)?.visibility = if (result.isEmpty()) View.VISIBLE else View.GONE
            }
        })

        historyRequest?.reload()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the pending request when the screen is destroyed. The ?. covers the case where
        // onCreate finished before the request was created.
        historyRequest?.cancel()
    }

    /**
     * Called by the adapter through the listener set in onCreate.
     */
    override fun onTransactionClick(loyaltyHistory: Transaction) {
        startActivity(DetailLoyaltyTransactionActivity.createIntent(applicationContext, loyaltyHistory))
    }

    companion object {

        /**
         * Extra key shared by createIntent and onCreate; both sides must use this constant.
         */
        const val EZ = ""

        /**
         * card may be null. onCreate then gets null from the cast, shows a toast and finishes the
         * screen.
         */
        fun createIntent(context: Context, card: TorsaVel?): Intent {
            val intent = Intent(context, LoyaltyHistoryActivity::class.java)
            intent.putExtra(EZ, card)
            return intent
        }
    }
}
