package app.payment

import app.network.PaymentMethodsFetcher
import app.network3.Resource
import app.payment.model.PaymentType
import io.reactivex.Observable
import payment.PaymentApi

/**
 * Adapts PaymentApi to PaymentMethodsFetcher and returns its payment-method flow
 * unchanged.
 */
class PaymentMethodsSource(private val paymentRepository: PaymentApi) : PaymentMethodsFetcher {
    override fun fetchPaymentMethods(): Observable<Resource<ArrayList<PaymentType>>> {
        return paymentRepository.getPaymentMethods()
    }
}
