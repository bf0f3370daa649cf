/*
 * Loads the order history page by page under an optional FilterHistory. loadHistory fetches the
 * first page and replaces the list, and loadNextPage fetches the stored page and appends it. Both
 * store the nextPage of each successful result in page, where 0 means no further page. Results
 * reach the screen through the loading, error and history LiveData, and all subscriptions are
 * cleared in onCleared.
 */
package history.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.history.repository.HistoryRepository
import io.reactivex.disposables.CompositeDisposable
import app.network2.ErrorMessage2
import app.network3.Resource
import app.order.FilterHistory
import app.order.Order
import app.rx.extensions.addTo
import app.util.formatWithPattern
import request.HistoryRequest

class HistoryViewModel(
        private val historyRepository: HistoryRepository,
        showInitialProgress: Boolean
) : ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * Only ever set from the constructor argument.
     */
    private val initialLoading: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = showInitialProgress }
    private val _loading: MutableLiveData<Boolean> = MutableLiveData()
    private val _error: MutableLiveData<ErrorMessage2> = MutableLiveData()
    private val _history: MutableLiveData<ArrayList<Order>> = MutableLiveData()
    /**
     * Changed only by setFilter, which does not reload. loadHistory must be called for a new
     * filter to take effect.
     */
    private var filter: FilterHistory? = null
    private var page = 0

    /** The request for [page] under the current filter. */
    private fun historyRequest(page: Int = 0): HistoryRequest {

        // With no filter set, a default FilterHistory is sent.
        val filterHistory = filter ?: FilterHistory()

        // Explicit dates are only sent for the custom range (dateId 6)
        val dateFrom = if (filterHistory.dateId == 6) filterHistory.dateFrom.formatWithPattern("yyyy-MM-dd") else ""
        val dateTo = if (filterHistory.dateId == 6) filterHistory.dateTo.formatWithPattern("yyyy-MM-dd") else ""

        // For example, a filter with dateId 6 sends dateFrom and dateTo as "yyyy-MM-dd" text,
        // while any other dateId sends empty strings for both.
        return HistoryRequest(filterHistory.statusId, filterHistory.dateId, dateFrom, dateTo, page = page)
    }

    fun loadHistory() {
        historyRepository.getHistory(historyRequest())
                .subscribe(::handleHistoryResult)
                .addTo(disposables)
    }

    private fun handleHistoryResult(result: Resource<ArrayList<Order>>) {
        _loading.value = result.isLoading

        when {
            result.isSuccess -> {
                // For example, a result with nextPage 2 makes the next loadNextPage request page
                // 2. A nextPage of 0 makes loadNextPage do nothing and hasNextPage return false.
                page = result.nextPage
                result.data?.let { _history.value = it }
            }
            result.isError -> {
                result.errorMessage?.let { _error.value = it }
            }
        }
    }

    /**
     * Next-page requests send the same filter and dates as loadHistory, plus the page number.
     */
    fun loadNextPage() {
        // Before the first successful load, or after the last page, page is 0 and nothing is
        // requested.
        if (page == 0) {
            return
        }

        historyRepository.getHistory(historyRequest(page))
                .subscribe(::handleNextPageResult)
                .addTo(disposables)
    }

    private fun handleNextPageResult(result: Resource<ArrayList<Order>>) {
        _loading.value = result.isLoading

        when {
            result.isSuccess -> {
                page = result.nextPage
                // The current list object is extended in place and assigned again, so observers
                // get the combined list.
                val tempHistory = _history.value ?: arrayListOf()
                result.data?.let { tempHistory.addAll(it) }
                _history.value = tempHistory
            }
            result.isError -> {
                result.errorMessage?.let { _error.value = it }
            }
        }
    }

    fun getError(): LiveData<ErrorMessage2> {
        return _error
    }

    fun getFilter(): FilterHistory? {
        return filter
    }

    fun getInitialLoading(): LiveData<Boolean> {
        return initialLoading
    }

    fun getHistory(): LiveData<ArrayList<Order>> {
        return _history
    }

    fun getLoading(): LiveData<Boolean> {
        return _loading
    }

    fun hasFilter(): Boolean {
        return filter != null
    }

    fun hasNextPage(): Boolean {
        // Reads the same page value that loadNextPage checks, so it is false until a load succeeds
        // with a nonzero nextPage.
        return page != 0
    }

    fun setFilter(filter: FilterHistory?) {
        this.filter = filter
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
