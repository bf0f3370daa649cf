package app.di3

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when a list scrolls near its end: onLoadMore runs once each time the
 * last visible row comes within visibleThreshold rows of the end of a list that has grown since
 * the last request. Pages count from 0; a list that shrinks (a refresh) starts over at page 0.
 */
abstract class EndlessScrollListener(private val layoutManager: LinearLayoutManager?) : RecyclerView.OnScrollListener() {

    private val visibleThreshold = 5
    private var currentPage = 0
    private var previousTotalItemCount = 0
    private var loading = true

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        val manager = layoutManager ?: return
        val totalItemCount = manager.itemCount
        val lastVisibleItemPosition = manager.findLastVisibleItemPosition()

        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0
            previousTotalItemCount = totalItemCount
            loading = totalItemCount == 0
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false
            previousTotalItemCount = totalItemCount
        }
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            currentPage++
            onLoadMore(currentPage, totalItemCount, view)
            loading = true
        }
    }

    /**
     * Called with the page to load, the number of rows so far and the list.
     */
    abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView)
}
