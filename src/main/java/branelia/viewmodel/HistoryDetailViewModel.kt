/*
 * Supplies one transfer transaction to the screen: a transaction passed in at construction is
 * published directly, otherwise it is fetched from the repository by its code. Repository results
 * go through onHistoryDetailResult, which updates the loading flag on every emission and the
 * transaction or error once a result is known. Subscriptions are held in a CompositeDisposable
 * that is cleared with the view model.
 */
package branelia.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.branelia.data.BraneliaRepository
import app.model.TransferTransaction
import app.network2.ErrorMessage2
import app.network3.Resource
import app.request.HistoryDetailRequest
import app.util2.SingleLiveEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

class HistoryDetailViewModel(
    private val history: TransferTransaction?,
    private val code: Int,
    private val braneliaRepository: BraneliaRepository
) : ViewModel() {

    private val _history = MutableLiveData<TransferTransaction?>()
    val historyDetail: LiveData<TransferTransaction?>
        get() = _history

    private val _loadingDetail = MutableLiveData<Boolean>()
    val loadingDetail: LiveData<Boolean>
        get() = _loadingDetail

    private val _errorDetail = SingleLiveEvent<ErrorMessage2>()
    val errorDetail: LiveData<ErrorMessage2>
        get() = _errorDetail

    private val disposables = CompositeDisposable()

    override fun onCleared() {
        // Clearing disposes any pending repository subscription, so its callback no longer writes
        // LiveData after the view model is gone.
        disposables.clear()
        super.onCleared()
    }

    /**
     * The passed-in transaction takes priority; the code is only sent to the repository when
     * history is null.
     */
    fun loadHistoryDetail() {
        if (history != null) {
            _history.value = history
        } else {
            braneliaRepository.getHistoryDetail(HistoryDetailRequest(code))
                .subscribe(::onHistoryDetailResult).addTo(disposables)
        }
    }

    private fun onHistoryDetailResult(result: Resource<TransferTransaction>) {
        // Copies the result's loading flag on every emission, including success and error results.
        _loadingDetail.value = result.isLoading
        if (result.isSuccess) {
            _history.value = result.data
        } else if (result.isError) {
            // An error result with no message leaves errorDetail unchanged.
            result.errorMessage?.let {
                _errorDetail.value = it
            }
        }
    }
}
