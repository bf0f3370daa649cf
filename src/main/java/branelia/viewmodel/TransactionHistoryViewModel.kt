/*
 * Backs the transaction history screen. A period filter and a transaction type filter feed a
 * MediatorLiveData that reloads the history from the repository whenever either changes. Flags for
 * the all, payment and topup views are set from a title string. A separate period selection is
 * built from a label and does not trigger a reload; only setPeriodFilter does. Opening a history
 * item fetches its detail into a separate stream with its own loading and error state. Every
 * repository subscription is tracked in disposables and disposed in onCleared.
 */
package branelia.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.branelia.data.BraneliaRepository
import app.model.FilterPeriod
import app.model.FilterTransactionType
import app.model.TransactionHistory
import app.model.TransferTransaction
import app.network2.ErrorMessage2
import app.request.HistoryDetailRequest
import app.request.HistoryRequest
import extensions.addTo
import app.util2.SingleLiveEvent
import com.google.gson.Gson
import log.Logger
import io.reactivex.disposables.CompositeDisposable

class TransactionHistoryViewModel(
    private val braneliaRepository: BraneliaRepository,
) : ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * Exactly one of these three flags is true after a recognized title is chosen, and none is set
     * before selectTitle runs.
     */
    private val all = SingleLiveEvent<Boolean>()
    private val payment = SingleLiveEvent<Boolean>()
    private val topup = SingleLiveEvent<Boolean>()
    private val _periodFilter = MutableLiveData<FilterPeriod>()
    /**
     * Holds a period built from a label, kept apart from _periodFilter, so it can be shown or
     * chosen without reloading the list.
     */
    private val _periodSelection = MutableLiveData<FilterPeriod>()
    private val _typeFilter = MutableLiveData<FilterTransactionType>()
    private val _history = MediatorLiveData<ArrayList<TransactionHistory>>()
    private val _historyLoading = MutableLiveData<Boolean>()
    private val historyError = SingleLiveEvent<ErrorMessage2>()
    private val _detail = SingleLiveEvent<TransferTransaction>()
    private val detailLoading = MutableLiveData<Boolean>()
    private val detailError = SingleLiveEvent<ErrorMessage2>()
    private val titleFilter = SingleLiveEvent<String>()


    val allFilter: LiveData<Boolean> = all
    val paymentFilter: LiveData<Boolean> = payment
    val topupFilter: LiveData<Boolean> = topup

    val periodFilter: LiveData<FilterPeriod> = _periodFilter
    val typeFilter: LiveData<FilterTransactionType> = _typeFilter

    val history: LiveData<ArrayList<TransactionHistory>> = _history
    val detail: LiveData<TransferTransaction> = _detail

    val historyLoading : LiveData<Boolean> = _historyLoading
    val periodSelection : LiveData<FilterPeriod> = _periodSelection

    val historyErrorMessage : LiveData<ErrorMessage2> = historyError
    val detailIsLoading : LiveData<Boolean> = detailLoading
    val detailErrorMessage : LiveData<ErrorMessage2> = detailError

    /**
     * Defaults are set before the sources are added, so once history gains an active observer each
     * source delivers its current value and loadHistory runs once for each.
     */
    init {
        _periodFilter.value = FilterPeriod.createDefault()
        _typeFilter.value = FilterTransactionType.createAll()

        // Reload the history whenever one of the filters changes
        _history.addSource(periodFilter) {
            loadHistory()
        }
        _history.addSource(typeFilter) {
            loadHistory()
        }

    }

    fun loadHistory() {
        // Falls back to id 0 when a filter has no value; type is logged as JSON before the
        // request.
        val period = _periodFilter.value?.id ?: 0
        val type = _typeFilter.value?.id ?: 0
        Logger.log(Gson().toJson(type))
        braneliaRepository.getHistory(HistoryRequest(period, type, 1))
                .subscribe {
                    // Unlike the detail call, every emission that is not a success reaches the
                    // else branch, loading ones included; only an emission with a non-null
                    // errorMessage changes historyError.
                    _historyLoading.value = it.isLoading
                    if(it.isSuccess) {
                        it.data?.let {
                            // A success with null data keeps the previous list in history.
                            _history.value = it
                        }
                    } else {
                        it.errorMessage?.let {
                            historyError.value = it
                        }
                    }
                }.addTo(disposables)
    }

    /**
     * For the three recognized titles, exactly one of all, payment and topup becomes true. Any
     * other title is stored in titleFilter but leaves the three flags as they were.
     */
    fun selectTitle(title: String) {
        titleFilter.value = title
        if(titleFilter.value == "Semua") {
            all.value = true
            payment.value = false
            topup.value = false
        } else if (titleFilter.value == "Topup") {
            all.value = false
            payment.value = false
            topup.value = true
        } else if(titleFilter.value == "Bayar") {
            all.value = false
            payment.value = true
            topup.value = false
        }
    }

    fun selectPeriod(period: String) {
        // Only writes periodSelection, not periodFilter, so a label chosen here does not reload
        // the history; an unrecognized label keeps the previous selection.
        when(period) {
            "Hari Ini" -> _periodSelection.value = FilterPeriod.createToday()

            "Minggu Ini" -> _periodSelection.value = FilterPeriod.createThisWeek()

            "Bulan Ini" -> _periodSelection.value = FilterPeriod.createThisMonth()

            "Bulan Lalu" -> _periodSelection.value = FilterPeriod.createLastMonth()

        }
    }

    /**
     * Both setters reload the history through the mediator sources added in init, but only while
     * history has an active observer.
     */
    fun setPeriodFilter(filterPeriodHistory: FilterPeriod) {
        _periodFilter.value = filterPeriodHistory
    }

    fun setTypeFilter(filterTransactionTypeHistory: FilterTransactionType) {
        _typeFilter.value = filterTransactionTypeHistory
    }

    fun loadDetail(history: TransactionHistory) {
        // Requests the detail by the item's idTrx. A success with null data, or an error without
        // errorMessage, changes neither detail nor detailError.
        braneliaRepository.getHistoryDetail(HistoryDetailRequest(history.idTrx))
                .subscribe {
                    detailLoading.value = it.isLoading
                    if(it.isSuccess) {
                        it.data?.let {
                            _detail.value = it
                        }
                    } else if(it.isError) {
                        it.errorMessage?.let {
                            detailError.value = it
                        }
                    }
                }.addTo(disposables)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
