/*
 * Shows the user's PPOB transaction history as a paged list. onCreate wires a TransactionAdapter
 * into the RecyclerView. It then builds one ResponseCallback around the first history request and
 * starts it. The callback's listener toggles the progress bar, error layout and empty view. It
 * appends each returned page to the adapter and queues the request for the following page on the
 * same callback. Scrolling near the end calls loadNext on that shared callback, so the first load
 * and every later page go through it. Tapping a row opens the transaction detail screen.
 */
package com.telvilor.main.ppob

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter2.TransactionAdapter
import app.di3.EndlessScrollListener
import app.di3.ViewIds
import app.network3.ApiClient
import app.network3.ResponseCallback
import app.lornetra.PpobTransaction
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.activities.TransactionDetailActivity
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.ui.LayoutError
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import logging.Logger

/**
 * Acts as the adapter's TransactionListener, so row taps come back to onTransactionSelected.
 */
class HistoryTransactionPPOBActivity : BaseActivity2(), TransactionAdapter.TransactionListener {

    /**
     * Holds whichever history request should run next; onSuccess replaces its call, so reload and
     * loadNext act on the latest queued page.
     */
    private var paginator: ResponseCallback<ArrayList<PpobTransaction>>? = null
    private var adapter: TransactionAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_transaction_ppob)
        setScreenName(getString(R.string.ga_pulsa_history))
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        // The listener must be set before rows are shown, otherwise taps have no receiver.
        adapter = TransactionAdapter().apply { setListener(this@HistoryTransactionPPOBActivity) }

        val manager = LinearLayoutManager(this)
        // The same list view is looked up by id for each of the three settings that follow.
        findViewById<RecyclerView>(ViewIds.historyList).setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds.historyList).layoutManager = manager
        findViewById<RecyclerView>(ViewIds.historyList).adapter = adapter

        // The first request uses the default parameters; later pages are built from the nextPage
        // value the server returns.
        paginator = ResponseCallback(ApiClient.getOrderService().getTransactionHistory(PpobTransaction.createDefaultParams()),
            object: ResponseCallback.ResultListener<ArrayList<PpobTransaction>>{
            override fun onError(errorMessage: ErrorMessage) {
                findViewById<SmoothProgressBar>(ViewIds.progressBar)?.visibility = View.GONE
                findViewById<LayoutError>(ViewIds.errorLayout)?.setText(errorMessage.toString())
                // The retry action in the error layout reloads through the same callback, which
                // repeats its current call.
                findViewById<LayoutError>(ViewIds.errorLayout)?.setListener { paginator?.reload() }
                findViewById<LayoutError>(ViewIds.errorLayout)?.show()
            }

            override fun onStart() {
                findViewById<SmoothProgressBar>(ViewIds.progressBar)?.visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.emptyView)?.visibility = View.GONE
            }

            override fun onSuccess(t: ArrayList<PpobTransaction>?, errorId: String, nextPage: Int?) {
                findViewById<SmoothProgressBar>(ViewIds.progressBar)?.visibility = View.GONE
                // A null page adds nothing to the adapter.
                t?.let { adapter?.addTransactions(it) }
                // Visibility is judged on this response alone, not on rows the adapter already
                // holds from earlier pages.
                findViewById<TextView>(ViewIds.emptyView)?.visibility = if(t == null || t.isEmpty()) View.VISIBLE else View.GONE
                Logger.debug("nextPage : $nextPage")
                // A next-page call is queued when nextPage is null or any non-zero value; 0 leaves
                // the current call in place. For example, nextPage = 3 queues the request for page
                // 3.
                if(nextPage == null || nextPage != 0) paginator?.setCall(ApiClient.getOrderService().getTransactionHistory(PpobTransaction.createPagedParams(nextPage)))
            }

            override fun onCanceled() { findViewById<SmoothProgressBar>(ViewIds.progressBar)?.visibility = View.GONE }
        })

        // Runs after the listener is in place, so onStart and onSuccess handle this first load.
        paginator?.reload()

        findViewById<RecyclerView>(ViewIds.historyList).addOnScrollListener(object : EndlessScrollListener(manager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                Logger.debug("onLoadMore")
                paginator?.hasNextPage()
                // Runs whichever call onSuccess queued last.
                paginator?.loadNext()
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow acts like the back key; the superclass still gets the event.
        when(item.itemId) { android.R.id.home -> onBackPressed() }
        return super.onOptionsItemSelected(item)
    }

    override fun onTransactionSelected(transaction: PpobTransaction) {
        startActivity(transaction?.let {
            // Builds the intent from the application instance rather than this activity.
            TransactionDetailActivity.getIntent(EzeelinkApplication.getInstance(), it, false)
        })
    }
}
