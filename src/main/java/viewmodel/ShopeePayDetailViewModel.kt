/*
 * ViewModel for one ShopeePay order that stores the order id and fetches its detail as soon as it
 * is built. It exposes the id, a loading flag, the detail and any error as LiveData. fetchDetail
 * reads the current id, so calling setOrderId and then fetchDetail reloads another order, while
 * setOrderId alone does not refetch. Subscriptions are disposed in onCleared.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import app.network2.ErrorMessage2
import payment.PaymentApi
import app.payment.model.OrderResponse
import app.payment2.DetailShopeePayRequest

class ShopeePayDetailViewModel(private val paymentRepository: PaymentApi, orderId: Int) : ViewModel() {
    private val disposables = CompositeDisposable()

    private val _orderId = MutableLiveData<Int>()
    private val _loading = MutableLiveData<Boolean>()
    private val _shopeePayDetail = MutableLiveData<OrderResponse>()
    private val _error = MutableLiveData<ErrorMessage2>()

    val orderId: LiveData<Int>
        get() = _orderId

    val loading: LiveData<Boolean>
        get() = _loading

    val shopeePayDetail: LiveData<OrderResponse>
        get() = _shopeePayDetail

    val error: LiveData<ErrorMessage2>
        get() = _error

    init {
        // Must run before fetchDetail, which reads the id from this LiveData; reversing the two
        // would send a null id.
        _orderId.value = orderId
        fetchDetail()
    }

    fun fetchDetail() {
        paymentRepository.getShopeePayDetail(DetailShopeePayRequest(_orderId.value))
            .subscribe {
                _loading.value = it.isLoading
                when {
                    it.isSuccess -> it.data?.let { _shopeePayDetail.value = it }
                    it.isError -> it.errorMessage?.let { _error.value = it }
                }
            }
            .addTo(disposables)
    }

    fun setOrderId(orderId: Int) {
        _orderId.value = orderId
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
