/*
 * Holds the history filter being edited and checks the date range as it is set. Each setter
 * changes the FilterHistory held in filterHistory in place and then assigns it again, so observers
 * of getFilterHistory are notified. A rejected date leaves the filter unchanged and sends a
 * message through the one-shot errorMessage event instead.
 */
package history.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.logging.Logger
import app.order.FilterHistory
import app.util.formatWithPattern
import app.util2.SingleLiveEvent
import java.util.Date

class FilterHistoryViewModel(filterHistory: FilterHistory) : ViewModel() {

    private val filterHistory = MutableLiveData<FilterHistory>()
    private val errorMessage = SingleLiveEvent<String>()

    init {

        this.filterHistory.value = filterHistory
    }

    fun getErrorMessage(): LiveData<String> {
        return errorMessage
    }

    fun getFilterHistory(): LiveData<FilterHistory> {
        return filterHistory
    }

    fun setDateId(dateId: Int) {

        this.filterHistory.value?.let {

            it.dateId = dateId
            this.filterHistory.value = it
        }
    }

    fun setEndDate(endDate: Date) {

        val rightNow = Date()
        // With no filter yet, the current time stands in as the start. Date.before is strict, so
        // an end date equal to dateFrom is accepted, while one a day earlier is rejected.
        val firstDay = this.filterHistory.value?.dateFrom ?: rightNow

        if (endDate.before(firstDay)) {
            Logger.log("error")
            this.errorMessage.value = "Tanggal tidak boleh sebelum tanggal awal"
        } else {
            Logger.log("${endDate.formatWithPattern("dd-MM-yyyy")} / ${firstDay.formatWithPattern("dd-MM-yyyy")}")
            // With no filter yet, a new FilterHistory is created that carries only this end date.
            val filterHistory = this.filterHistory.value ?: FilterHistory()
            filterHistory.dateTo = endDate
            this.filterHistory.value = filterHistory
        }
    }

    fun setStartDate(startDate: Date) {

        val rightNow = Date()
        // Mirrors setEndDate. With no dateTo, the current time is the bound; a start date after it
        // is rejected, and an equal one passes.
        val lastDay = this.filterHistory.value?.dateTo ?: rightNow

        if (startDate.after(lastDay)) {
            Logger.log("error")
            this.errorMessage.value = "Tanggal tidak boleh melebihi tanggal sampai"
        } else {
            Logger.log("${startDate.formatWithPattern("dd-MM-yyyy")} / ${lastDay.formatWithPattern("dd-MM-yyyy")}")
            val filterHistory = this.filterHistory.value ?: FilterHistory()
            filterHistory.dateFrom = startDate
            this.filterHistory.value = filterHistory
        }
    }

    fun toggleStatus(isChecked: Boolean, statusId: Int) {

        this.filterHistory.value?.let {

            // This is the collection held by the filter itself; it is changed directly and then
            // assigned back.
            val statusIds = it.statusId

            if (isChecked) {
                statusIds.add(statusId)
            } else {
                statusIds.remove(statusId)
            }
            it.statusId = statusIds
            this.filterHistory.value = it
        }
    }
}
