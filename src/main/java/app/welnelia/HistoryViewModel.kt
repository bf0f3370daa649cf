/*
 * Loads transaction history for a period and type filter, and the detail of a single transaction.
 * It exposes results, loading flags and one-shot errors as LiveData. Both filters are set in init
 * and registered as sources of the history mediator, so each filter change calls fetchHistory
 * while history has an active observer. Repository subscriptions are collected in a
 * CompositeDisposable that onCleared clears.
 */
package app.welnelia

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
import app.network3.Resource
import app.request.HistoryDetailRequest
import app.request.HistoryRequest
import io.reactivex.disposables.CompositeDisposable
import app.rx.extensions.addTo
import app.util.log
import app.util2.SingleLiveEvent

class HistoryViewModel(private val braneliaRepository: BraneliaRepository) : ViewModel() {

  private val periodFilter : MutableLiveData<FilterPeriod> = MutableLiveData()
  private val typeFilter : MutableLiveData<FilterTransactionType> = MutableLiveData()

  private val _loading = MutableLiveData<Boolean>()
  private val _history = MediatorLiveData<ArrayList<TransactionHistory>>()
  private val _error = SingleLiveEvent<ErrorMessage2>()

  private val _loadingDetail = MutableLiveData<Boolean>()
  private val _errorDetail = SingleLiveEvent<ErrorMessage2>()
  private val _historyDetail = SingleLiveEvent<TransferTransaction>()

  private val disposables = CompositeDisposable()

  init {
    periodFilter.value = FilterPeriod.createDefault()
    typeFilter.value = FilterTransactionType.createAll()

    // Mediator sources only deliver while history is observed, so the first fetch happens when a
    // screen starts observing, using the default filters.
    _history.addSource(period, ::onPeriodChanged)
    _history.addSource(type, ::onTypeChanged)
  }

  private fun onPeriodChanged(filterPeriod: FilterPeriod?) {
    // The argument is ignored; fetchHistory reads the current values of both filters.
    fetchHistory()
  }

  private fun onTypeChanged(filterType: FilterTransactionType?) {
    fetchHistory()
  }

  private fun handleHistoryResult(resource: Resource<ArrayList<TransactionHistory>>) {
    // Set on every emission, so a loading emission followed by a success one turns the flag on and
    // then off.
    _loading.value = resource.isLoading
    if (resource.isSuccess) {
      resource.data?.let { _history.value = it }
    } else {
      resource.errorMessage?.let { _error.value = it }
    }
  }

  private fun handleDetailResult(resource: Resource<TransferTransaction>) {
    _loadingDetail.value = resource.isLoading
    if (resource.isSuccess) {
      resource.data?.let { _historyDetail.value = it }
    } else if (resource.isError) {
      resource.errorMessage?.let { _errorDetail.value = it }
    }
  }

  fun fetchHistory() {
    log("fetch history")
    // A missing filter sends id 0.
    val periodId = period.value?.id ?: 0
    val typeId = type.value?.id ?: 0
    // Always asks for page 1, so each filter change replaces the whole list.
    val request = HistoryRequest(period = periodId, category = typeId, page = 1)
    // Each call adds a new subscription and earlier ones are not disposed, so every request still
    // writes its result to _history.
    braneliaRepository
      .getHistory(request)
      .subscribe(::handleHistoryResult)
      .addTo(disposables)
  }

  val error: LiveData<ErrorMessage2>
    get() = _error

  val errorDetail: LiveData<ErrorMessage2>
    get() = _errorDetail

  val period: LiveData<FilterPeriod>
    get() = periodFilter

  val type: LiveData<FilterTransactionType>
    get() = typeFilter

  val history: LiveData<ArrayList<TransactionHistory>>
    get() = _history

  val historyDetail: LiveData<TransferTransaction>
    get() = _historyDetail

  fun fetchHistoryDetail(braneliaHistory: TransactionHistory) {
    val request = HistoryDetailRequest(idTrx = braneliaHistory.idTrx)
    braneliaRepository
      .getHistoryDetail(request)
      .subscribe(::handleDetailResult)
      .addTo(disposables)
  }

  val loading: LiveData<Boolean>
    get() = _loading

  val loadingDetail: LiveData<Boolean>
    get() = _loadingDetail

  fun setPeriod(filterPeriodHistory: FilterPeriod) {
    // MutableLiveData dispatches even an equal value, so setting the same period again still
    // triggers a fetch.
    periodFilter.value = filterPeriodHistory
  }

  fun setType(filterTransactionTypeHistory: FilterTransactionType) {
    typeFilter.value = filterTransactionTypeHistory
  }

  override fun onCleared() {
    // Disposes every pending request, so no results arrive after the ViewModel is gone.
    disposables.clear()
    super.onCleared()
  }
}
