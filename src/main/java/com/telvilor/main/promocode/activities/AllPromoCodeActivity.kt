/*
 * Shows the promo code list in a paged, pull-to-refresh RecyclerView and opens a promo's details
 * when one is chosen. onCreate sets up the list, then builds one paging callback around the page-0
 * request. Its start, success and failure handlers switch between the placeholder, content, error
 * view and refresh control. That callback is kept in pagingData and shared. The scroll listener
 * asks it to retry, the next-page handler swaps its call, and refresh and retry reuse it.
 */
package com.telvilor.main.promocode.activities

import adapter.PromoCodeAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.ApiManager2
import api.toLogoutAware
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity
import com.telvilor.main.ui.LayoutError
import app.di3.EndlessScrollListener
import app.di3.ViewIds
import logging.Logger
import network.BaseCallback
import app.promo.CashbackVoucher
import app.network2.ErrorMessage2

class AllPromoCodeActivity : BaseActivity(), PromoCodeAdapter.onPromoSelectListener {
    /**
     * The callback is kept for the activity's life; later loads replace its call instead of
     * building a new callback.
     */
    private var pagingData: BaseCallback<ArrayList<CashbackVoucher>>? = null
    private var adapter: PromoCodeAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_promo_code)
        actionBar?.setDisplayHomeAsUpEnabled(true)

        adapter = PromoCodeAdapter().apply { setListener(this@AllPromoCodeActivity) }
        findViewById<RecyclerView>(ViewIds.historyList).setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds.historyList).setAdapter(adapter)
        findViewById<RecyclerView>(ViewIds.historyList).setLayoutManager(
            LinearLayoutManager(
                this
            )
        )
        // The layout manager must be a LinearLayoutManager and must be set before this listener is
        // created, because the listener casts it.
        findViewById<RecyclerView>(ViewIds.historyList).addOnScrollListener(
            PromoScrollListener(
                this@AllPromoCodeActivity, findViewById<RecyclerView>(ViewIds.historyList)
                    .getLayoutManager()
            )
        )

        pagingData = ApiManager2.ezService.getPromoCodeList(
            CashbackVoucher.buildRequest("", 0, 0)
        )
            .toLogoutAware()
            .setOnStart {
                findViewById<SwipeRefreshLayout?>(ViewIds.swipeRefresh)
                    ?.setRefreshing(false)
                findViewById<SwipeRefreshLayout?>(ViewIds.swipeRefresh)
                    ?.setEnabled(false)
                findViewById<RelativeLayout?>(ViewIds.contentLayout)
                    ?.setVisibility(View.GONE)
                findViewById<View?>(ViewIds.placeholderView)
                    ?.setVisibility(View.VISIBLE)
                findViewById<LayoutError?>(ViewIds.errorLayout)
                    ?.hide()
            }
            .setOnSuccess { arrayList, _ ->
                findViewById<SwipeRefreshLayout?>(ViewIds.swipeRefresh)
                    ?.setEnabled(true)
                findViewById<View?>(ViewIds.placeholderView)
                    ?.setVisibility(View.GONE)
                findViewById<RelativeLayout?>(ViewIds.contentLayout)
                    ?.setVisibility(View.VISIBLE)
                // Items are appended, so later pages extend the list; only a refresh clears it
                // first.
                adapter?.addItems(arrayList)
            }
            .setOnNextPage { page: Int ->
                if (page != 0) {  pagingData?.call = ApiManager2.ezService.getPromoCodeList(
                    CashbackVoucher.buildRequest("", 0, page)
                )
                }

            }
            .setOnFailure { errorResponse: ErrorMessage2 ->
                findViewById<LayoutError?>(ViewIds.errorLayout)
                    ?.setText(errorResponse.toString())
                // Tapping the error view loads again with whatever call is current, which may be a
                // later page rather than page 0.
                findViewById<LayoutError?>(ViewIds.errorLayout)
                    ?.setListener { retryLoad(this@AllPromoCodeActivity) }
                findViewById<LayoutError?>(ViewIds.errorLayout)
                    ?.show()
            }
        // Starts the first load with the page-0 request.
        pagingData?.load()

        val activity: AllPromoCodeActivity = this@AllPromoCodeActivity
        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)
            .setOnRefreshListener { refreshPromoCodes(activity) }
    }

    /**
     * Opens the detail screen for the chosen promo; a null id is passed on as it is.
     */
    override fun onPromoSelected(id: Long?) {
        startActivity(
            Intent(
                DetailPromoCodeActivity.newIntent(
                    this@AllPromoCodeActivity,
                    id, 2
                )
            )
        )
    }

    private class PromoScrollListener(
        private val activity: AllPromoCodeActivity,
        layoutManager: RecyclerView.LayoutManager?
    ) : EndlessScrollListener(layoutManager as LinearLayoutManager) {
        override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
            Logger.log("onLoadMore")
            // Loading more goes ahead only when the callback reports paged data; otherwise scroll
            // events do nothing.
            if (activity.pagingData?.isPaged() == true) {
                activity.pagingData?.retry()
            }
        }
    }

    companion object {
        /**
         * Clears the shown items, resets the request to page 0 and loads again, so the list is
         * rebuilt from the first page.
         */
        private fun refreshPromoCodes(activity: AllPromoCodeActivity) {
            activity.adapter?.setItems(ArrayList())
            activity.pagingData?.call = ApiManager2.ezService.getPromoCodeList(
                    CashbackVoucher.buildRequest("", 0, 0)
                )
            activity.pagingData?.load()
        }

        private fun retryLoad(activity: AllPromoCodeActivity) {
            activity.pagingData?.load()
        }
    }
}
