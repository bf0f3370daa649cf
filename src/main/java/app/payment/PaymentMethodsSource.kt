package app.payment

import app.network.ProductListFetcher
import app.network3.Resource
import app.payment.model.PaymentType
import kq.e_2
import payment.PaymentApi

/**
 * Adapts PaymentApi to the product-list fetcher interface and returns its payment-method flow
 * unchanged.
 */
class PaymentMethodsSource(private val paymentRepository: PaymentApi) : ProductListFetcher {
    override fun fetchProducts(): e_2<Resource<ArrayList<PaymentType>>> {
        return paymentRepository.getPaymentMethods()
    }
}
