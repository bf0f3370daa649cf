/*
 * Loads transaction history, both month summaries and the entries of one month, and exposes each
 * result as single-event LiveData. Each private MutableLiveData is paired with an asSingleEvent
 * view, and the observe methods return those views. loadHistory fetches the month list and tracks
 * paging in reachedEnd and currentPage. loadHistoryByMonth fetches one month's entries and records
 * selectedMonth before posting them. The reload helpers call loadHistory with currentPage, offset
 * or zero.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network2.ErrorMessage2
import app.network3.ApiManager2
import app.network3.toLogoutAware
import app.util2.asSingleEvent
import com.telvilor.main.model.History
import com.telvilor.main.model.MonthHistory

class HistoryViewModel : ViewModel() {
    private val loadingFlag = MutableLiveData<Boolean>()
    private val loadingData = loadingFlag.asSingleEvent()
    private val emptyFlag = MutableLiveData<Boolean>()
    private val emptyData = emptyFlag.asSingleEvent()
    private val monthHistoryList = MutableLiveData<ArrayList<MonthHistory>>()
    private val monthHistoryData = monthHistoryList.asSingleEvent()
    private val profileResult = MutableLiveData<ErrorMessage2>()
    private val profileData = profileResult.asSingleEvent()
    private val historyList = MutableLiveData<ArrayList<History>>()
    private val historyData = historyList.asSingleEvent()
    /**
     * Reset to false at the start of every loadHistory call, and set to true when the request
     * reports a next page.
     */
    var reachedEnd = false
    private var currentPage = 0
    private var offset = 0
    var selectedMonth = 0

    fun loadHistoryByMonth(
        month: Int?,
        year: Int?,
        selectedMonth: Int
    ) {
        // This request sets no loading, finish or error handlers, so a failure posts nothing.
        ApiManager2.ezService
            .getHistoryByMonth(History.createRequestByMonth(month, year)).toLogoutAware()
            .onSuccess { result, code ->
                // The screen files the posted list under selectedMonth, so it names the month first.
                this@HistoryViewModel.selectedMonth = selectedMonth
                historyList.value = result
            }.execute()
    }

    fun loadHistory(page: Int = 0) {
        // offset is only ever set to 0, so reloadFromOffset always loads page 0.
        offset = 0
        reachedEnd = false
        // Any page other than 0 leaves currentPage unchanged until onNextPage sets it.
        if (page == 0) {
            currentPage = 0
        }
        ApiManager2.ezService.monthHistory.toLogoutAware()
            .onStart { loadingFlag.value = true }
            .onFinish { emptyFlag.value = true }
            .onSuccess { result, code -> monthHistoryList.value = result }.onNextPage { page ->
                reachedEnd = true
                // Stores the reported page so reloadCurrentPage repeats it.
                currentPage = page
            }.onError { profileResult.value = it }.execute()
    }

    fun observeProfileResult(): LiveData<ErrorMessage2> {
        return profileData
    }

    fun observeEmptyFlag(): LiveData<Boolean> {
        return emptyData
    }

    fun observeLoading(): LiveData<Boolean> {
        return loadingData
    }

    fun observeMonthHistory(): LiveData<ArrayList<MonthHistory>> {
        return monthHistoryData
    }

    fun observeHistory(): LiveData<ArrayList<History>> {
        return historyData
    }

    fun reloadCurrentPage() {
        loadHistory(currentPage)
    }

    fun reloadFromOffset() {
        loadHistory(offset)
    }

    fun loadFirstPage() {
        loadHistory(0)
    }
}
