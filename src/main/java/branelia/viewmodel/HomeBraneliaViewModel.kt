/*
 * Drives a home screen that shows a balance card and the latest transactions, loading both when
 * built and again on refresh(). Each repository call returns a stream of state objects carrying
 * isLoading, isSuccess, isError, data and errorMessage. Every subscriber copies those into private
 * mutable LiveData that the screen observes through read-only views. Errors and the transaction
 * detail go through SingleLiveEvent, while balance, history and loading flags are ordinary
 * LiveData. All subscriptions join one CompositeDisposable, which onCleared() clears.
 */
package branelia.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.catalog.AppProfilingManager
import app.branelia.data.BraneliaRepository
import app.model.Card
import app.model.TransactionHistory
import app.model.TransferTransaction
import app.network2.ErrorMessage2
import app.request.HistoryDetailRequest
import app.request.HistoryRequest
import app.util2.SingleLiveEvent
import io.reactivex.rxkotlin.addTo
import com.telvilor.main.model.appprofiling.AppProfiling
import io.reactivex.disposables.CompositeDisposable

class HomeBraneliaViewModel(ready: Boolean, private val braneliaRepository: BraneliaRepository) : ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * The reference is read once, when the view model is built, and getAppProfiling() returns that
     * captured value.
     */
    private val _appProfiling: AppProfiling? = AppProfilingManager.profiling38

    fun getAppProfiling(): AppProfiling? {
        return _appProfiling
    }

    private val _ready = MutableLiveData<Boolean>().apply { value = ready }

    /**
     * The builder emits a single value when first observed; a null profiling yields false rather
     * than null.
     */
    val upgradeReady = liveData {
        emit(getAppProfiling()?.isShown ?: false)
    }

    private val _branelia = MutableLiveData<Card>()
    val branelia: LiveData<Card> = _branelia

    private val _loadingBranelia = MutableLiveData<Boolean>()
    val loadingBranelia: LiveData<Boolean> = _loadingBranelia

    private val _errorBranelia = SingleLiveEvent<ErrorMessage2>()
    val braneliaError: LiveData<ErrorMessage2> = _errorBranelia

    private val _loading = MutableLiveData<Boolean>()
    val loadingHistory: LiveData<Boolean> = _loading

    private val _history = MutableLiveData<ArrayList<TransactionHistory>>()
    val history: LiveData<ArrayList<TransactionHistory>> = _history

    private val _error = SingleLiveEvent<ErrorMessage2>()
    val historyError: LiveData<ErrorMessage2> = _error

    private val _loadingDetail = MutableLiveData<Boolean>()

    private val _errorDetail = SingleLiveEvent<ErrorMessage2>()

    private val _historyDetail = SingleLiveEvent<TransferTransaction>()
    val historyDetail: LiveData<TransferTransaction> = _historyDetail

    private val _next = MutableLiveData<String>()
    val next: LiveData<String> = _next

    val ready: LiveData<Boolean> = _ready

    fun setNext(isNext: String) {
        _next.value = isNext
    }

    /**
     * Reloads the balance and the recent history.
     */
    fun refresh() {
        loadBranelia()
        loadHistory()
    }

    /**
     * Closes the promo overlay shown after a successful upgrade.
     */
    fun dismissPromo() {
        _ready.value = false
    }

    /**
     * This block sits after every property declaration because Kotlin runs initializers in source
     * order. If it were moved above them, the loads would write to LiveData fields that are still
     * null.
     */
    init {
        loadBranelia()
        loadHistory()

        _next.value = "toTransfer"
    }

    fun loadHistory() {
        braneliaRepository.getHistory(HistoryRequest(page = 1)).subscribe {

            _loading.value = it.isLoading

            when {
                it.isSuccess -> {
                    val history = it.data
                    if (history != null) {
                        // at most the first five entries are shown
                        if (history.size > 4 ) {

                            // A list of 5 or more entries is cut to indices 0 through 4. For
                            // example, 8 entries become the first 5, while exactly 4 are kept as
                            // they are.
                            _history.value = history.slice(0..4) as ArrayList<TransactionHistory>
                        } else {
                            _history.value = history
                        }
                    }
                }

                else -> {
                    // Every state that is not a success reaches this branch, loading included. It
                    // only posts when an error message is present, so a success with null data
                    // changes nothing.
                    it.errorMessage?.let {
                        _error.value = it
                    }
                }
            }

        }.addTo(disposables)
    }

    fun loadBranelia() {
        // Resets any pending balance error before the new request is subscribed.
        _errorBranelia.value = null

        braneliaRepository.getBalance().subscribe {

            _loadingBranelia.value = it.isLoading

            // Success and error are checked separately, so a state with neither flag only updates
            // the loading indicator.
            if (it.isSuccess) {
                it.data?.let { e ->
                    _branelia.value = e
                }
            }

            if (it.isError) {
                _errorBranelia.value = it.errorMessage
            }

        }.addTo(disposables)
    }

    fun loadHistoryDetail(history: TransactionHistory) {
        // The detail is fetched by the entry's idTrx. It arrives once through historyDetail, while
        // its loading flag and error stay private.
        braneliaRepository.getHistoryDetail(HistoryDetailRequest(history.idTrx)).subscribe {

            _loadingDetail.value = it.isLoading

            when {
                it.isSuccess -> {
                    it.data?.let { e ->
                        _historyDetail.value = e
                    }
                }
                it.isError -> {
                    it.errorMessage?.let {
                        _errorDetail.value = it
                    }
                }
            }

        }.addTo(disposables)
    }

    /**
     * Clearing disposes every subscription, so late emissions cannot write LiveData after the view
     * model is gone.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
