package com.telvilor.main.activities.settings

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di3.EndlessScrollListener
import com.telvilor.main.activities.settings.HistoryV2Activity.Companion.getViewModel

/**
 * The nullable cast lets a null layout manager through, but any layout manager other than
 * LinearLayoutManager throws ClassCastException here.
 */
class HistoryScrollListener(
	private val activity : HistoryV2Activity,
	layoutManager : RecyclerView.LayoutManager?
) : EndlessScrollListener(
	layoutManager as LinearLayoutManager?
) {
	override fun onLoadMore(
            page: Int,
            totalItemsCount: Int,
            view: RecyclerView
    ) {
        // The next page is requested only when reachedEnd is true. The page and
        // totalItemsCount arguments are not used.
        if (activity.getViewModel().reachedEnd) {
            activity.getViewModel().reloadCurrentPage()
        }
	}
}
