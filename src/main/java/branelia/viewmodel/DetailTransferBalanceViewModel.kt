/*
 * Supplies one transfer transaction to a screen, either from a detail object passed in or by
 * requesting it by id from BraneliaRepository. Each Resource the repository emits goes through
 * submitDetail, which maps it onto the progress, data and error LiveData. The subscription is held
 * in a CompositeDisposable that onCleared disposes.
 */
package branelia.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.TransferTransaction
import app.network2.ErrorMessage2
import app.network3.Resource
import app.request.HistoryDetailRequest
import app.branelia.data.BraneliaRepository
import app.rx.extensions.addTo
import app.util2.SingleLiveEvent
import io.reactivex.disposables.CompositeDisposable

class DetailTransferBalanceViewModel(
    private val detail: TransferTransaction?,
    private val loading: Boolean,
    private val id: Int,
    private val braneliaRepository: BraneliaRepository
) : ViewModel() {

    private val mutableDetailData = MutableLiveData<TransferTransaction>()
    val detailData : LiveData<TransferTransaction>
        get() = mutableDetailData

    private val mutableShowProgress = MutableLiveData<Boolean>()
    val showProgress: LiveData<Boolean>
        get() = mutableShowProgress

    /**
     * Starts at the loading flag given to the constructor, and nothing in this class changes it
     * afterwards.
     */
    private val mutableShowLoadingProgress = MutableLiveData<Boolean>().apply { value = loading }
    val showLoadingProgress: LiveData<Boolean>
        get() = mutableShowLoadingProgress

    private val mutableErrorMessage = SingleLiveEvent<ErrorMessage2>()

    private val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Progress follows isLoading on every emission. Data is set only on success, and an error
     * whose message is null sets nothing.
     */
    private fun submitDetail(result: Resource<TransferTransaction>) {

        mutableShowProgress.value = result.isLoading

        if (result.isSuccess) {
            mutableDetailData.value = result.data
        }
        else if (result.isError) {
            result.errorMessage?.also { error -> mutableErrorMessage.value = error }
        }
    }

    fun loadDetail() {

        // A detail passed in takes priority and the id is ignored, so no request is made and
        // showProgress is never set.
        if (detail != null) {
            mutableDetailData.value = detail
        }
        else {
            braneliaRepository.getHistoryDetail(HistoryDetailRequest(id))
                .subscribe { submitDetail(it) }
                .addTo(disposables)
        }
    }
}
