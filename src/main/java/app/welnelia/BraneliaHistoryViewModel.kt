/*
 * Loads three independent pieces of wallet data from the repository: the balance card, the first
 * page of history trimmed to five entries, and the detail of one chosen transaction. Each fetch
 * subscribes to a repository stream of resources. It copies that stream's loading flag, data and
 * error into its own private mutable LiveData, exposed through a read-only LiveData, so the three
 * requests never share state. Every subscription is held in one CompositeDisposable, which is
 * disposed when the ViewModel is cleared.
 */
package app.welnelia

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import errors.ErrorMessage
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import app.util2.SingleLiveEvent
import app.model.Card
import wallet.History
import app.model.TransferTransaction
import walletdata.EzeetunaiRepository
import app.request.HistoryDetailRequest
import app.request.HistoryRequest

class BraneliaHistoryViewModel(private val braneliaRepository: EzeetunaiRepository) : ViewModel() {

    private val _loadingBranelia = MutableLiveData<Boolean>()
    val loadingBranelia: LiveData<Boolean>
        get() = _loadingBranelia
    private val disposables = CompositeDisposable()

    private val _errorBranelia = MutableLiveData<ErrorMessage?>()
    val errorBranelia: LiveData<ErrorMessage?>
        get() = _errorBranelia
    private val _branelia = MutableLiveData<Card>()
    val branelia: LiveData<Card>
        get() = _branelia

    private val _loading = MutableLiveData<Boolean>()
    val loadingHistory: LiveData<Boolean>
        get() = _loading
    private val _history = MutableLiveData<ArrayList<History>>()
    val history: LiveData<ArrayList<History>>
        get() = _history
    private val _error = SingleLiveEvent<ErrorMessage>()
    val errorHistory: LiveData<ErrorMessage>
        get() = _error

    private val _loadingDetail = MutableLiveData<Boolean>()
    val loadingDetail: LiveData<Boolean>
        get() = _loadingDetail
    private val _errorDetail = SingleLiveEvent<ErrorMessage>()
    val errorDetail: LiveData<ErrorMessage>
        get() = _errorDetail
    private val _historyDetail = SingleLiveEvent<TransferTransaction>()
    val historyDetail: LiveData<TransferTransaction>
        get() = _historyDetail

    /**
     * Always asks for page 1. The loading, data and error writes use LiveData.value, so each
     * resource must be delivered on the main thread.
     */
    fun fetchHistory() {
        braneliaRepository.getHistory(HistoryRequest(page = 1))
                .subscribe { resource ->
                    _loading.value = resource.isLoading

                    if (resource.isSuccess) {
                        resource.data?.let {
                            // Only the first five entries are shown.
                            _history.value = ArrayList(it.take(5))
                        }
                    } else resource.errorMessage?.let {
                        _error.value = it
                    }
                }
                .addTo(disposables)
    }

    fun fetchBranelia() {
        braneliaRepository.getBalance()
                .subscribe { resource ->
                    _loadingBranelia.value = resource.isLoading

                    if (resource.isSuccess) {
                        resource.data?.let {
                            _branelia.value = it
                        }
                    }

                    // This is checked separately from success, so a failed resource with no
                    // message writes null. An earlier error also stays set after a later success,
                    // since nothing clears it.
                    if (resource.isError) {
                        _errorBranelia.value = resource.errorMessage
                    }
                }
                .addTo(disposables)
    }

    fun fetchHistoryDetail(braneliaHistory: History) {
        // The request is built only from the idTrx of the chosen history entry.
        braneliaRepository.getHistoryDetail(HistoryDetailRequest(braneliaHistory.idTrx))
                .subscribe { resource ->
                    _loadingDetail.value = resource.isLoading

                    if (resource.isSuccess) {
                        resource.data?.let {
                            _historyDetail.value = it
                        }
                    } else if (resource.isError) {
                        resource.errorMessage?.let {
                            _errorDetail.value = it
                        }
                    }
                }
                .addTo(disposables)
    }

    override fun onCleared() {
        // dispose, unlike clear, leaves the container unusable: any subscription added to it later
        // is disposed at once.
        disposables.dispose()
        super.onCleared()
    }
}
