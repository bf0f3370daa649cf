/*
 * Links the grid's end-of-list event to the outlet view model held by AllBrandActivity, so more
 * outlets can load while scrolling.
 */
package com.telvilor.main.outlet.activities

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di3.EndlessScrollListener

class InfiniteScrollListener(
        private val activity: AllBrandActivity,
        layoutManager: RecyclerView.LayoutManager?
) : EndlessScrollListener(
        layoutManager = layoutManager as LinearLayoutManager
) {
    override fun onLoadMore(
            page: Int,
            totalItemsCount: Int,
            view: RecyclerView
    ) {
        // Reaching the end loads nothing unless the view model reports another page (reloadable).
        if (activity.vm.reloadable) {
            activity.vm.reloadCurrentPage()
        }
    }
}
