/*
 * Lists vouchers-for-you page by page in a RecyclerView. Each page loads through one BaseCallback
 * whose start, finish, success, next-page and failure handlers switch the progress bar, empty
 * view, empty text and swipe-refresh state. The loading flag separates the first load, which shows
 * the full-screen empty view, from later loads, which show only the progress bar; it turns false
 * after the first non-empty page. Page 0 is requested on create. Further pages are fetched when
 * the scroll listener fires and the callback reports paging, and pull-to-refresh clears the list
 * and restarts at page 0. Tapping an item opens the promo detail screen for a result.
 */
package com.telvilor.main.dranoto.activities

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.network3.ApiClient
import app.network3.ApiServices
import api.toLogoutAware
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.dranoto.adapter.DranoToForYouAdapter
import com.telvilor.main.dranoto.model.DranoToForYou
import com.telvilor.main.dranoto.model.OtherDranotoForYou
import com.google.android.material.snackbar.Snackbar
import app.di3.EndlessScrollListener
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import logging.Logger
import network.BaseCallback

class ListDranoToForYouActivity : BaseActivity2(), DranoToForYouAdapter.DranoToForYouListener {
    private var adapter: DranoToForYouAdapter? = null
    private lateinit var apiCall: BaseCallback<ArrayList<DranoToForYou>>
    /**
     * True until a non-empty page arrives; while it is true, a starting load hides the content and
     * shows the empty view instead of the progress bar.
     */
    private var loading = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_e_voucher_for_you)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        adapter = DranoToForYouAdapter().apply {
            setListener(this@ListDranoToForYouActivity)
        }
        findViewById<RecyclerView>(R.id.historyList).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.historyList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.historyList).adapter = adapter
        val firstPageCall = ApiServices.primaryApi.getDranoToList(
            DranoToForYou.createListParams(0))

        // apiCall must be assigned before load() and before the scroll listener is added, since
        // the listener and the next-page and retry handlers all read it; being lateinit, any
        // earlier read would throw.
        apiCall = firstPageCall.toLogoutAware()
            .setOnStart {

                // Example: on the first load, loading is true, so contentLayout is hidden and
                // emptyView shown; after a page of results it is false, so later loads, including
                // a refresh, keep the list visible and show only the progress bar.
                if (loading) {
                    findViewById<RelativeLayout>(
                        R.id.contentLayout
                    )?.visibility = View.GONE
                    findViewById<View>(R.id.emptyView)?.visibility = View.VISIBLE
                    findViewById<SmoothProgressBar>(R.id.progressBar)?.visibility = View.GONE
                } else {
                    findViewById<SmoothProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
                    findViewById<View>(R.id.emptyView)?.visibility = View.GONE
                }
                findViewById<TextView>(R.id.emptyText)?.visibility = View.GONE
                // Swipe-refresh is switched off while a request runs so a pull cannot start a
                // second load; setOnFinish and a non-empty success turn it back on.
                findViewById<View>(R.id.swipeRefresh)?.also {
                    it as SwipeRefreshLayout
                    it.isRefreshing = false
                    it.isEnabled = false
                }
            }
            .setOnFinish {
                findViewById<View>(R.id.swipeRefresh)?.also {
                    it as SwipeRefreshLayout
                    it.isEnabled = true
                }
                findViewById<View>(R.id.emptyView)?.visibility = View.GONE
                findViewById<SmoothProgressBar>(R.id.progressBar)?.visibility = View.GONE
            }.setOnSuccess { results, _ ->
                if (results.isNotEmpty()) {
                    findViewById<View>(R.id.swipeRefresh)?.also {
                        it as SwipeRefreshLayout
                        it.isEnabled = true
                    }
                    findViewById<RelativeLayout>(R.id.contentLayout)?.visibility = View.VISIBLE
                    loading = false
                    findViewById<SmoothProgressBar>(R.id.progressBar)?.visibility = View.GONE
                    findViewById<View>(R.id.emptyView)?.visibility = View.GONE
                    adapter?.appendDranoToForYous(results)
                    // With an adapter present, emptyText shows only when no items are held after
                    // appending; if adapter were null, null != 0 is true and the text stays
                    // hidden.
                    findViewById<TextView>(R.id.emptyText)?.visibility =
                        if (adapter?.itemCount != 0) View.GONE else View.VISIBLE
                } else {
                    findViewById<RelativeLayout>(R.id.contentLayout)?.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.emptyText)?.visibility =
                        if (adapter?.itemCount != 0) View.GONE else View.VISIBLE
                }
            }.setOnNextPage { page ->
                apiCall.call = ApiServices.primaryApi.getDranoToList(
                    DranoToForYou.createListParams(page)
                )
            }.setOnFailure { msg ->
                findViewById<View>(R.id.emptyView)?.visibility = View.GONE
                findViewById<SmoothProgressBar>(R.id.progressBar)?.visibility = View.GONE
                findViewById<RelativeLayout>(R.id.contentLayout)?.visibility = View.VISIBLE
                // The snackbar stays until dismissed; its action calls load() again on whatever
                // request apiCall currently holds, so a failed later page is retried rather than
                // page 0.
                val snackbar =
                    Snackbar.make(
                        findViewById<View>(android.R.id.content),
                        msg.toString(),
                        Snackbar.LENGTH_INDEFINITE
                    )
                snackbar.setAction("Ulang") { apiCall.load() }
                snackbar.show()
            }
        apiCall.load()
        findViewById<RecyclerView>(R.id.historyList).addOnScrollListener(
            DranoToLoadMoreListener(
                findViewById<RecyclerView>(
                    R.id.historyList
                ).layoutManager
            )
        )

        // Clears the adapter before reloading so page 0 replaces the list rather than being
        // appended; loading is not reset, so the refresh shows the progress bar, not the empty
        // view.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            adapter?.setDranoToForYous(arrayListOf())
            apiCall.call = ApiClient.getUserService().getDranoToList(
                DranoToForYou.createListParams(0)
            )
            apiCall.load()
        }
    }

    /**
     * The cast to LinearLayoutManager holds because onCreate sets that layout manager before
     * creating this listener.
     */
    private inner class DranoToLoadMoreListener(layoutManager: RecyclerView.LayoutManager?) :

        EndlessScrollListener(layoutManager as LinearLayoutManager) {
        override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
            Logger.log("onLoadMore")
            // Further pages are requested only when the callback reports it is paged; otherwise
            // reaching the end of the list does nothing.
            if (apiCall.isPaged()) {
                apiCall.retry()
            }
        }
    }

    /**
     * Both click handlers open the same detail screen with the voucher id and the same request
     * code, so one result handler covers both.
     */
    override fun onOtherDranotoClick(otherDranoToForYou: OtherDranotoForYou) {
        startActivityForResult(
            DranoToPromoDetailActivity.createIntent(
                applicationContext,
                otherDranoToForYou.mevoucherId
            ), DranoToPromoDetailActivity.requestCode
        )
    }

    override fun onDranoToForYouClick(dranoToForYou: DranoToForYou) {
        startActivityForResult(
            DranoToPromoDetailActivity.createIntent(applicationContext, dranoToForYou.mevoucherId),
            DranoToPromoDetailActivity.requestCode)
    }
}
