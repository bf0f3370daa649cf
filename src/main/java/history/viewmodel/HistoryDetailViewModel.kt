/*
 * Loads the delivery detail of one order. loadHistoryDetail asks HistoryRepository for the order
 * held in orderId, and each emitted Resource sets the loading flag and then either the detail or
 * an error. The subscription stays in disposables until onCleared.
 */
package history.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.history.repository.HistoryRepository
import io.reactivex.disposables.CompositeDisposable
import app.network2.ErrorMessage2
import app.network3.Resource
import app.order.OrderDelivery
import app.rx.extensions.addTo
import request.HistoryDetailRequest

class HistoryDetailViewModel(
        orderId: Int,
        private val historyRepository: HistoryRepository
) : ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * The value is set at construction, so orderId.value is ready when loadHistoryDetail runs,
     * with or without observers.
     */
    private val orderId: LiveData<Int> = MutableLiveData<Int>().apply { value = orderId }

    private val _loading: MutableLiveData<Boolean> = MutableLiveData()
    private val _historyDetail: MutableLiveData<OrderDelivery> = MutableLiveData()
    /**
     * A plain MutableLiveData, so the last error is kept and delivered again to each new observer.
     */
    private val _error: MutableLiveData<ErrorMessage2> = MutableLiveData()

    fun loadHistoryDetail() {

        historyRepository.getHistoryDetail(HistoryDetailRequest(orderId.value))
                .subscribe(::handleDetailResult)
                .addTo(disposables)
    }

    private fun handleDetailResult(result: Resource<OrderDelivery>) {
        _loading.value = result.isLoading

        when {
            result.isSuccess -> {
                // A success whose data is null leaves the previous detail in place.
                result.data?.let { _historyDetail.value = it }
            }
            result.isError -> {
                result.errorMessage?.let { _error.value = it }
            }
        }
    }

    fun getError(): LiveData<ErrorMessage2> {
        return _error
    }

    fun getHistoryDetail(): LiveData<OrderDelivery> {
        return _historyDetail
    }

    fun getLoading(): LiveData<Boolean> {
        return _loading
    }

    fun getOrderId(): LiveData<Int> {
        return orderId
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
