/*
 * Lists the user's seltabex transaction history page by page for a date range, with a filter
 * dialog to change that range. A single BaseCallback, pager, serves every request: its call is
 * swapped for each next page or refresh while the page field tracks which page is loading, and its
 * start, finish, success and failure hooks toggle the progress, empty and error views. Scrolling
 * near the end asks the pager to retry, and a RefreshEvent clears the list and reloads from page
 * 0. The date range lives in the companion, so every instance of this screen in the process shares
 * it.
 */
package com.telvilor.main.seltabex.activities

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di3.EndlessScrollListener
import app.di3.RefreshEvent
import app.di3.ViewIds
import app.seltabex.HistoryAdapter
import app.network3.ApiManager2
import app.network3.toLogoutAware
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.ui.LayoutError
import giftcard.data.TransactionHistory
import logging.Logger
import network.BaseCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.seltabex.DateFilterDialog
import java.util.Calendar
import java.util.Date

class SeltabexAllHistoryActivity : BaseActivity2(), View.OnClickListener, HistoryAdapter.HistoryListener {

    private var adapter: HistoryAdapter? = null
    var pager: BaseCallback<ArrayList<TransactionHistory>>? = null
        private set
    /**
     * Zero-based index of the page being requested; onStart reads it to choose between the
     * full-screen spinner for page 0 and the load-more spinner.
     */
    private var page = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_seltabex_all_history)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        adapter = HistoryAdapter()
                .apply {
                    setListener(this@SeltabexAllHistoryActivity)
                }
        findViewById<RecyclerView>(ViewIds.rvHistory).setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds.rvHistory).setLayoutManager(LinearLayoutManager(this))
        findViewById<RecyclerView>(ViewIds.rvHistory).setAdapter(adapter)

        val layoutManager = findViewById<RecyclerView>(ViewIds.rvHistory)?.layoutManager as LinearLayoutManager
        val orientation = layoutManager.orientation
        val dividerItemDecoration = DividerItemDecoration(this, orientation)
        findViewById<RecyclerView>(ViewIds.rvHistory)?.addItemDecoration(dividerItemDecoration)

        findViewById<RecyclerView>(ViewIds.rvHistory).addOnScrollListener(object : EndlessScrollListener(findViewById<RecyclerView>(ViewIds.rvHistory).layoutManager as LinearLayoutManager?) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                Logger.log("onLoadMore")
                // Later pages are asked for only here, and only while the pager reports isPaged();
                // setOnNextPage is where the call for the following page is installed on the
                // pager.
                if (pager?.isPaged() == true)
                    pager?.retry()
            }
        })

        // The first request always asks for page 0 of the current range.
        val call = ApiManager2
                .accountApi
                .getSeltabexHistoryAll(TransactionHistory.buildHistoryParams(getFromDateOrDefault(), getToDateOrNow(), page))

        pager = call.toLogoutAware()
                .setOnStart {
                    if (page == 0) {
                        findViewById<ProgressBar>(ViewIds.progressBar)?.visibility = View.VISIBLE
                        findViewById<RecyclerView>(ViewIds.rvHistory).visibility = View.GONE
                    } else {
                        findViewById<ProgressBar>(ViewIds.progressBarLoadMore)?.visibility = View.VISIBLE
                    }
                    // The empty view is hidden at every start so an earlier empty result doesn't
                    // stay on screen over new data.
                    findViewById<LinearLayout>(ViewIds.layoutEmpty).visibility = View.GONE
                }
                .setOnFinish {
                    findViewById<ProgressBar>(ViewIds.progressBar)?.visibility = View.GONE
                    findViewById<RecyclerView>(ViewIds.rvHistory).visibility = View.VISIBLE

                    findViewById<ProgressBar>(ViewIds.progressBarLoadMore)?.visibility = View.GONE
                }
                .setOnSuccess { result, _ ->
                    if (result.isNotEmpty()) {
                        findViewById<RecyclerView>(ViewIds.rvHistory).visibility = View.VISIBLE
                        adapter?.addHistories(result)
                    } else {
                        findViewById<LinearLayout>(ViewIds.layoutEmpty).visibility = View.VISIBLE
                    }
                }
                .setOnNextPage { nextPage ->
                    pager?.call = ApiManager2.accountApi.getSeltabexHistoryAll(TransactionHistory.buildHistoryParams(getFromDateOrDefault(), getToDateOrNow(), nextPage))
                    page = nextPage
                }.setOnFailure {
                    findViewById<RecyclerView>(ViewIds.rvHistory).visibility = View.GONE
                    findViewById<LayoutError?>(ViewIds.layoutError)?.setText(it.toString())
                    // The retry loads the pager with the call last assigned to it, which may be a
                    // later page rather than page 0.
                    findViewById<LayoutError?>(ViewIds.layoutError)?.setListener { pager?.load() }
                    findViewById<LayoutError?>(ViewIds.layoutError)?.show()
                }
        pager?.load()

        findViewById<LinearLayout>(ViewIds.layoutFilter).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Either the filter button id or the filter row opens the date dialog.
            R.id.btnFilter, ViewIds.layoutFilter -> {
                DateFilterDialog(this)
                        .setOnSelected { dateFrom: Date, dateTo: Date ->
                            storeDates(dateFrom, dateTo)
                            // Handled by RefreshSeltabexHistory, which restarts the list from page
                            // 0.
                            EventBus.getDefault().post(RefreshEvent())
                        }
                        .show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The pager is cancelled when the screen goes away, since its hooks reach into this
        // activity's views.
        pager?.cancel()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun RefreshSeltabexHistory(event: RefreshEvent) {
        // The adapter is emptied first because onSuccess appends; the pager's call is then reset
        // to page 0 of the current range before loading.
        adapter?.setHistories(arrayListOf())
        pager?.call = ApiManager2.accountApi.getSeltabexHistoryAll(TransactionHistory.buildHistoryParams(getFromDateOrDefault(), getToDateOrNow(), 0))
        page = 0
        pager?.load()
    }

    companion object {

        /**
         * Held in the companion, so a chosen range outlives this activity being closed and
         * reopened within the same process.
         */
        private var fromDate: Date? = null
        private var toDate: Date? = null

        // Without a chosen start date, the range covers the three months before the end date
        fun getFromDateOrDefault(): Date? {
            // The default start isn't stored; it is worked out again on each call from the end
            // date.
            if (fromDate == null) {
                val calendar = Calendar.getInstance()
                calendar.time = getToDateOrNow()
                // Calendar clamps the day to the target month's length, so an end date on day 31
                // going back to a 30-day month lands on day 30.
                calendar.add(Calendar.MONTH, -3)
                return calendar.time
            }
            return fromDate
        }

        fun getToDateOrNow(): Date? {
            // The first call fixes toDate at that instant and keeps it, so a list opened at 10:00
            // and refreshed at 10:05 still ends at 10:00 unless a filter sets a new end.
            if (toDate == null) {
                toDate = Date()
            }
            return toDate
        }

        /**
         * Both ends are replaced together, so once the dialog supplies dates the defaults above no
         * longer apply.
         */
        private fun storeDates(dateFrom: Date?, dateTo: Date?) {
            fromDate = dateFrom
            toDate = dateTo
        }
    }
}
