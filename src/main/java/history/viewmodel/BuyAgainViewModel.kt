/*
 * Re-orders a past order. reOrder sends the order's id to HistoryRepository, and each Resource it
 * emits updates the loading flag and fires a one-shot success or error event. Subscriptions are
 * gathered in disposables and cleared in onCleared.
 */
package history.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import io.reactivex.disposables.CompositeDisposable
import app.network2.ErrorMessage2
import app.network3.Resource
import app.order.Order
import app.history.repository.HistoryRepository
import app.rx.extensions.addTo
import app.util2.SingleLiveEvent
import request.ReOrderRequest

class BuyAgainViewModel(history: Order,
                        private val historyRepository: HistoryRepository
) : ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * The liveData builder runs its block only once this LiveData has an active observer. Until
     * getHistory is observed, history.value stays null and reOrder sends nothing.
     */
    private val history: LiveData<Order> = liveData { emit(history) }

    private val _loading: MutableLiveData<Boolean> = MutableLiveData()
    private val _success: SingleLiveEvent<Nothing> = SingleLiveEvent()
    private val _error: SingleLiveEvent<ErrorMessage2> = SingleLiveEvent()

    fun getError(): LiveData<ErrorMessage2> {
        return _error
    }

    fun getHistory(): LiveData<Order> {
        return history
    }

    fun getLoading(): LiveData<Boolean> {
        return _loading
    }

    fun getSuccess(): LiveData<Nothing> {
        return _success
    }

    fun reOrder() {

        this.history.value?.id?.let {

            historyRepository.reOrder(ReOrderRequest(it))
                    .subscribe(::handleReOrderResult)
                    .addTo(disposables)

        }
    }

    private fun handleReOrderResult(result: Resource<*>) {
        // Every emission overwrites the flag, including success and error results.
        _loading.value = result.isLoading

        when {
            result.isSuccess -> {
                _success.call()
            }
            result.isError -> {
                result.errorMessage?.let { _error.value = it }
            }
        }
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
