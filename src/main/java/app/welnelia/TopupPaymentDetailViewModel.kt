/*
 * Loads one top-up payment detail by id and splits each Resource the repository emits into three
 * views: a loading flag, an error and the detail. fetchTopupPaymentDetail writes emissions to
 * _resource, the three streams derive from it, and onCleared ends the subscription.
 */
package app.welnelia

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import livedata.Transformations
import androidx.lifecycle.ViewModel
import errors.ErrorMessage
import branelia.EzeetunaiRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import app.network3.Resource
import app.model.request.GetTopupPaymentDetailRequest
import topup.TopupPaymentDetail

class TopupPaymentDetailViewModel(
        private val id: Int,
        private val braneliaRepository: EzeetunaiRepository
) : ViewModel() {

    private val _resource = MutableLiveData<Resource<TopupPaymentDetail>>()

    private val disposables = CompositeDisposable()

    val loading: LiveData<Boolean> = Transformations.switchMap(_resource) { MutableLiveData<Boolean>().apply { value = it.isLoading } }

    /**
     * Gets a value only from error resources; other resources leave the new source empty.
     */
    val errorMessage: LiveData<ErrorMessage?> = Transformations.switchMap(_resource) { MutableLiveData<ErrorMessage?>().apply { if(it.isError) value = it.errorMessage } }

    val topupPaymentDetail: LiveData<TopupPaymentDetail?> = Transformations.switchMap(_resource) { MutableLiveData<TopupPaymentDetail?>().apply { if(it.isSuccess) value = it.data } }

    fun fetchTopupPaymentDetail() {
        braneliaRepository.fetchTopupPaymentDetail(GetTopupPaymentDetailRequest(id))
                .subscribe { _resource.value = it }
                .addTo(disposables)
    }

    override fun onCleared() {
        // Disposing stops a running fetch from writing to _resource after the view model is gone.
        disposables.clear()
        super.onCleared()
    }

}
