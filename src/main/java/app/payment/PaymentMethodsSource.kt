package app.payment

import app.network.ProductListFetcher
import app.network3.Resource
import app.payment.model.PaymentType
import io.reactivex.Observable
import payment.PaymentApi

/**
 * Adapts PaymentApi to the product-list fetcher interface and returns its payment-method flow
 * unchanged.
 */
class PaymentMethodsSource(private val paymentRepository: PaymentApi) : ProductListFetcher {
    override fun fetchProducts(): Observable<Resource<ArrayList<PaymentType>>> {
        return paymentRepository.getPaymentMethods()
    }
}
