/*
 * Lists branelia history page by page in a RecyclerView. One ApiCallback, held in pager, carries
 * the current request; onCreate attaches its start, finish, success and failure handlers and sends
 * the page-0 request. Each successful page is added to the adapter. Unless the returned checksum
 * is 0, the pager's call is then replaced with a request for the page that checksum names, so the
 * next execute or retry fetches that page. PagingScrollListener triggers retry, swipe-to-refresh
 * clears the list and starts again from page 0, and an unauthorized error sends the user through
 * PIN entry before the pager executes again.
 */
package com.telvilor.main.branelia.activities

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.dialog4.ConfirmDialog2
import app.di3.EndlessScrollListener
import app.di3.ViewIds
import app.model.TeztunaiHistory
import app.network3.ApiCallback
import app.network3.ApiClient
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.branelia.adapter.HistoryTransactionAdapter
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.ui.customview.FullLayoutError
import com.google.android.material.snackbar.Snackbar

/**
 * Paged list of branelia history. The checksum each page returns becomes the request for the next
 * page.
 */
class BraneliaHistoryTransaksiActivity : BaseActivity2(), HistoryTransactionAdapter.OnHistoryTransactionClickListener {

    /**
     * Holds all loaded pages: addItems appends, setItems with an empty list resets.
     */
    private lateinit var adapter: HistoryTransactionAdapter
    /**
     * Shared by every handler; its call field is swapped after each successful page, so whichever
     * execute runs next uses the request stored there.
     */
    private var pager: ApiCallback<ArrayList<TeztunaiHistory>>? = null

    /**
     * Clearing first keeps old pages from mixing with the fresh first page.
     */
    private fun reloadFirstPage() {
        adapter.setItems(ArrayList())
        pager?.call = ApiClient.getAccountService().getHistoryTransaksi(TeztunaiHistory.createPageRequest(0))
        pager?.execute()
    }

    private fun showSessionDialog() {
        ConfirmDialog2(this, "Sesi Berakhir", "Silahkan aktifkan kembali sesi branelia Anda", "ok", "batal").withCancelable(false).withOkButton(true).withCancelButton(true).withListener(object : ConfirmDialog2.ConfirmDialogListener2 {
            override fun onConfirm() {
                startActivityForResult(Intent(this@BraneliaHistoryTransaksiActivity, BraneliaSessionPINActivity::class.java), 712)
            }

            override fun onCancel() {
                finish()
            }
        }).show()
    }

    /**
     * Opens the detail screen for the tapped item by its id.
     */
    override fun onHistoryTransactionClick(item: TeztunaiHistory) {
        startActivity(BraneliaHistoryTransaksiDetailActivity.createIntent(this, item?.tezetunaiId))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Re-executes whatever call pager holds; call changes only on success or refresh, so this
        // is the request that met the unauthorized error.
        if (resultCode == Activity.RESULT_OK && requestCode == 712) {
            pager?.execute()
        }

        if (resultCode == Activity.RESULT_CANCELED) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_branelia_history_transaksi)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        adapter = HistoryTransactionAdapter()
        adapter.setListener(this)

        val view = findViewById<RecyclerView>(ViewIds.historyList)
        view.setHasFixedSize(true)
        view.layoutManager = LinearLayoutManager(this)

        val listView = findViewById<RecyclerView>(ViewIds.historyList)
        listView.adapter = adapter

        // One dialog serves every request on this screen, and the user can't cancel it.
        val loading = ProgressDialog(this)
        loading.setCancelable(false)
        loading.setMessage("Mohon Tunggu")

        // Runs at the end of each request and turns pull-to-refresh back on.
        val hideLoadingCall: () -> Unit = {
            val refreshLayout = findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)
            refreshLayout?.isEnabled = true

            loading.dismiss()
        }

        // Disables swipe refresh during a load so a pull can't start a second request, and stops
        // the refresh spinner because the dialog already shows progress.
        val loadingStartCall: () -> Unit = {
            loading.show()

            val refreshLayout = findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)
            refreshLayout?.isRefreshing = false
            refreshLayout?.isEnabled = false
        }

        // checksum names the next page. Example: a page that returns checksum 2 sets call to
        // createPageRequest(2); one that returns 0 leaves call unchanged.
        val pageLoadedCallback: (ArrayList<TeztunaiHistory>, String, Int?) -> Unit = { data, errorId, checksum ->
            loading.dismiss()

            val refreshLayout = findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)
            refreshLayout.isEnabled = true

            adapter.addItems(data)

            if (adapter.itemCount == 0) {
                // Reached only when no page has added any item so far.
                val errorView = findViewById<FullLayoutError>(ViewIds.errorView)
                errorView.errorMessage = ErrorMessage.createCustomError("Belum ada history branelia\n", 3)
                errorView.showError()
            }

            // A value of 0 means there is no further page to request
            if (checksum == null || checksum != 0) {
                // A null checksum also lands here and is passed to createPageRequest as is.
                pager?.call = ApiClient.getAccountService().getHistoryTransaksi(TeztunaiHistory.createPageRequest(checksum))
            }
        }

        val pageError: (ErrorMessage) -> Unit = pageError@{ error: ErrorMessage ->
            loading.dismiss()

            val refreshLayout = findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)
            refreshLayout.isEnabled = true

            // The session dialog handles these errors instead of the snackbar; after an OK PIN
            // result, onActivityResult executes the pager again.
            if (error.isUnauthorized()) {
                showSessionDialog()
                return@pageError
            }

            val root = findViewById<View>(android.R.id.content)
            // Retry re-executes the current call, which is still the request for the page that
            // failed.
            val snackbar = Snackbar.make(root, error.toString(), Snackbar.LENGTH_INDEFINITE).setAction("Ulang") { pager?.execute() }
            snackbar.show()
        }

        // All four handlers are attached before the first execute, starting from page 0.
        pager = ApiCallback<ArrayList<TeztunaiHistory>>(ApiClient.getAccountService().getHistoryTransaksi(TeztunaiHistory.createPageRequest(0))).onStart(loadingStartCall).onFinish(hideLoadingCall).onSuccess(pageLoadedCallback).onFailure(pageError)

        pager?.execute()

        val recyclerView = findViewById<RecyclerView>(ViewIds.historyList)
        val layoutManager = findViewById<RecyclerView>(ViewIds.historyList).layoutManager
        // The cast holds because a LinearLayoutManager was set on this list above.
        recyclerView.addOnScrollListener(PagingScrollListener(this, layoutManager as LinearLayoutManager))

        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)
        // Pulling down restarts paging from page 0.
        swipeRefreshLayout.setOnRefreshListener { reloadFirstPage() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the pager's request when the screen is destroyed.
        pager?.cancel()
    }

    companion object {

        fun createIntent(context: Context, title: String): Intent {
            val intent = Intent(context, BraneliaHistoryTransaksiActivity::class.java)
            intent.putExtra("BraneliaHistoryTransaksiActivity.title", title)
            return intent
        }

        /**
         * Keeps a reference to the activity so onLoadMore can reach its private pager; nested in
         * the companion, it has no implicit outer reference.
         */
        private class PagingScrollListener(private val activity: BraneliaHistoryTransaksiActivity, layoutManager: LinearLayoutManager) : EndlessScrollListener(layoutManager) {

            /**
             * The pager's current call, set by the last successful page, decides what is fetched.
             */
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                // The pager's loading flag is set while the last page named a next one, so retry
                // asks for that page.
                if (activity.pager?.loading == true) {
                    activity.pager?.retry()
                }
            }
        }

    }

}
