/*
 * Shows the user's transaction history as a paged list that grows as it is scrolled. onCreate sets
 * up the RecyclerView with HistoryAdapter and starts a ResponseCallback on page 0. Each onSuccess
 * appends the page to the adapter and, unless the returned page is 0, swaps in the request for the
 * returned page, which HistoryScrollListener runs with loadNext when hasNextPage says there is
 * one. Swipe-to-refresh and the RefreshEvent subscriber both go through refreshHistory, which
 * empties the adapter and restarts from page 0. Unauthorized errors open a session dialog that
 * launches the PIN screen with request code 712, and onActivityResult then reloads.
 */
package com.telvilor.main.branelia.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.di3.EndlessScrollListener
import app.di3.RefreshEvent
import app.di3.ViewIds
import app.model.TeztunaiTransaction
import app.network3.ApiClient
import app.network3.ResponseCallback
import app.util.applyErrorStyle
import app.dialog4.ConfirmDialog2 as ConfirmDialog
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.branelia.adapter.HistoryAdapter
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.ui.customview.FullLayoutError
import com.google.android.material.snackbar.Snackbar
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import org.greenrobot.eventbus.Subscribe

class BraneliaHistoryActivity : BaseActivity2(), HistoryAdapter.OnHistoryClickListener {

    companion object Companion {

        /**
         * The layout manager is cast with as?, so a non-linear manager would reach
         * EndlessScrollListener as null; onCreate passes the LinearLayoutManager it installed.
         */
        class HistoryScrollListener(private val activity: BraneliaHistoryActivity, layoutManager: RecyclerView.LayoutManager?) : EndlessScrollListener(layoutManager as? LinearLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                activity.loader?.let {
                    // Scrolling to the end after the last page does nothing, because loadNext is
                    // only called while the loader reports a next page.
                    if (it.hasNextPage()) {
                        activity.loader?.loadNext()
                    }
                }
            }
        }

        private fun showSessionExpired(it: BraneliaHistoryActivity) {
            it.showSessionDialog()
        }

        private fun onRefreshRequested(activity: BraneliaHistoryActivity) {
            activity.refreshHistory(null)
        }


        private fun retryLoad(it: BraneliaHistoryActivity, v: View) {
            it.loader?.reload()
        }
    }

    private var adapter: HistoryAdapter? = null
    private var loader: ResponseCallback<ArrayList<TeztunaiTransaction>>? = null

    /**
     * The detail intent is built with the application instance as its context rather than this
     * activity.
     */
    override fun onHistoryClick(transaction: TeztunaiTransaction) {
        startActivity(BraneliaHistoryDetailActivity.createIntentFromHistory(EzeelinkApplication.getInstance(), transaction))
    }

    private fun showSessionDialog() {
        val dialog = ConfirmDialog(this, "Sesi Berakhir", "Silahkan aktifkan kembali sesi branelia Anda", "ok", "batal")
                .withCancelable(false)
                .withOkButton(true)
                .withCancelButton(true)
                .withListener(object : ConfirmDialog.ConfirmDialogListener2 {
                    override fun onConfirm() {
                        val intent = Intent(this@BraneliaHistoryActivity, BraneliaSessionPINActivity::class.java)
                        startActivityForResult(intent, 712)
                    }

                    override fun onCancel() {
                        finish()
                    }

                })

        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 712 is the request code from showSessionDialog, so a successful PIN entry reloads the
        // history; a canceled result for any request closes the screen.
        if (resultCode == Activity.RESULT_OK && requestCode == 712) {
            loader?.reload()
        }

        if (resultCode == Activity.RESULT_CANCELED) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branelia_history)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        adapter = HistoryAdapter()
        adapter?.setListener(this)

        findViewById<RecyclerView>(ViewIds.historyList).setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds.historyList).layoutManager = LinearLayoutManager(this)
        // The divider orientation is read from the LinearLayoutManager set two lines above, so
        // this cast depends on that order.
        findViewById<RecyclerView>(ViewIds.historyList).addItemDecoration(DividerItemDecoration(this, (findViewById<RecyclerView>(ViewIds.historyList)?.layoutManager as LinearLayoutManager).orientation))
        findViewById<RecyclerView>(ViewIds.historyList).adapter = adapter

        // The first request asks for page 0, as every restart in refreshHistory does.
        val call = ApiClient.getAccountService().getHistory(TeztunaiTransaction.createPageRequest(0))
        loader = ResponseCallback(call, object : ResponseCallback.ResultListener<ArrayList<TeztunaiTransaction>> {
            override fun onStart() {
                // While loading, the swipe spinner is turned off and swiping is disabled, so no
                // refresh can start mid-request; the progress bar shows activity instead.
                findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.isRefreshing = false
                findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.isEnabled = false
                findViewById<SmoothProgressBar>(ViewIds.progressBar)?.visibility = View.VISIBLE
                findViewById<FullLayoutError>(ViewIds.errorView)?.hide()
            }

            override fun onSuccess(result: ArrayList<TeztunaiTransaction>, errorId: String, page: Int?) {
                findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.isEnabled = true
                findViewById<SmoothProgressBar>(ViewIds.progressBar)?.visibility = View.GONE

                findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.isEnabled = true
                // Results are appended, not replaced, so pages accumulate. The empty-state view
                // appears only when the adapter is still empty after this page, for example a
                // first page with no items.
                adapter?.addItems(result)
                if (adapter?.itemCount == 0) {
                    findViewById<FullLayoutError>(ViewIds.errorView)?.errorMessage = ErrorMessage.createCustomError("Belum ada history branelia\n", 3)
                    findViewById<FullLayoutError>(ViewIds.errorView)?.showError()
                }

                // Page 0 means there is nothing more to load
                if (page != null && page == 0) {
                    return
                }
                // The returned page number becomes the loader's next call: a response carrying
                // page 2 sets up the request built by createPageRequest(2). A null page also
                // reaches this line.
                loader?.setCall(ApiClient.getAccountService().getHistory(TeztunaiTransaction.createPageRequest(page)))
            }

            override fun onError(error: ErrorMessage) {
                findViewById<SmoothProgressBar>(ViewIds.progressBar)?.visibility = View.GONE
                // Unauthorized errors go to the session dialog. Other errors get an indefinite
                // snackbar whose action calls reload through retryLoad.
                if (error.isUnauthorized) {
                    showSessionExpired(this@BraneliaHistoryActivity)
                } else {
                    val snackbar = Snackbar.make(findViewById(android.R.id.content), error.toString(), Snackbar.LENGTH_INDEFINITE)
                    snackbar.setAction("ulang") {
                        retryLoad(this@BraneliaHistoryActivity, it)
                    }
                    snackbar.applyErrorStyle()
                    snackbar.show()
                }
            }

            // Cancelling restores swiping and hides the progress bar, as the success path does.
            override fun onCanceled() {
                findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.isEnabled = true
                findViewById<SmoothProgressBar>(ViewIds.progressBar)?.visibility = View.GONE
            }
        })
        loader?.reload()

        findViewById<RecyclerView>(ViewIds.historyList).addOnScrollListener(HistoryScrollListener(this, findViewById<RecyclerView>(ViewIds.historyList).layoutManager))
        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.let {
            it.setOnRefreshListener {
                onRefreshRequested(this)
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Destroying the activity calls cancel on the loader.
        loader?.let {
            if (it == null) {
                return
            }

            it.cancel()
        }

    }

    /**
     * Runs as an EventBus subscriber and is also called with a null event from swipe refresh.
     */
    @Subscribe
    fun refreshHistory(event: RefreshEvent?) {
        // Before onCreate has built the loader there is nothing to restart.
        if (loader == null) {
            return
        }

        // Clearing first matters because onSuccess appends: without it, page 0 would be added
        // after the old rows.
        adapter?.setItems(null)
        loader?.setCall(ApiClient.getAccountService().getHistory(TeztunaiTransaction.createPageRequest(0)))
        loader?.reload()
    }
}
