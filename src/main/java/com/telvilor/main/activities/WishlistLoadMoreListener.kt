/*
 * When the endless-scroll callback fires, asks the wishlist's view model to reload the current
 * page, but only while its loadingMore flag is set. The page and count arguments are not used.
 */
package com.telvilor.main.activities

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di3.EndlessScrollListener
import logging.Logger

class WishlistLoadMoreListener(private val activity: WishlistActivity, layoutManager: RecyclerView.LayoutManager?)
    : EndlessScrollListener(layoutManager as LinearLayoutManager?) {
    override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
        Logger.log("onLoadMore")
        val viewModel = activity.viewModel
        if (viewModel.loadingMore) {
            activity.viewModel.reloadCurrentPage()
        }
    }

}
