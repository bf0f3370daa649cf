/*
 * ViewModel that loads payment methods from PaymentApi and publishes them, with a loading flag,
 * through LiveData. fetchPayments subscribes to the API stream and routes each emitted status to
 * the loading, data or error holders. The subscriptions are collected and disposed when the
 * ViewModel is cleared.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import app.network2.ErrorMessage2
import payment.PaymentApi
import app.payment.model.PaymentType

class PaymentViewModel(private val paymentRepository: PaymentApi) : ViewModel() {
    private val disposables = CompositeDisposable()

    private val _payments = MutableLiveData<ArrayList<PaymentType>>()
    private val _loadingPayments = MutableLiveData<Boolean>()
    private val _errorPayments = MutableLiveData<ErrorMessage2>()

    val loading: LiveData<Boolean>
        get() = _loadingPayments

    val payments: LiveData<ArrayList<PaymentType>>
        get() = _payments

    fun fetchPayments() {
        paymentRepository.getPaymentMethods()
            .subscribe {
                // Set on every emission before branching, so each status change also updates the
                // loading flag.
                _loadingPayments.value = it.isLoading
                when {
                    // A success with null data leaves the previous list in place.
                    it.isSuccess -> it.data?.let { _payments.value = it }
                    it.isError -> it.errorMessage?.let { _errorPayments.value = it }
                }
            }
            .addTo(disposables)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
