package app.payment

import app.network.ProductDetailFetcher
import app.network3.Resource
import app.payment.model.VirtualAccountPayment
import app.payment2.PaymentBCARequest
import io.reactivex.Observable
import payment.PaymentApi

/**
 * Adapts PaymentApi to the product-detail fetcher interface; the BCA request goes straight to the
 * API.
 */
class BcaPaymentSource(private val paymentRepository: PaymentApi) : ProductDetailFetcher {
    override fun fetchProductDetail(paymentBCARequest: PaymentBCARequest): Observable<Resource<VirtualAccountPayment>> {
        return paymentRepository.payWithBca(paymentBCARequest)
    }
}
