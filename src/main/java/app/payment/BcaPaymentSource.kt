package app.payment

import app.network.ProductDetailFetcher
import app.network3.Resource
import app.payment.model.VirtualAccountPayment
import app.payment2.PaymentBCARequest
import kq.e_2
import payment.PaymentApi

/**
 * Adapts PaymentApi to the product-detail fetcher interface; the BCA request goes straight to the
 * API.
 */
class BcaPaymentSource(private val paymentRepository: PaymentApi) : ProductDetailFetcher {
    override fun fetchProductDetail(paymentBCARequest: PaymentBCARequest): e_2<Resource<VirtualAccountPayment>> {
        return paymentRepository.payWithBca(paymentBCARequest)
    }
}
