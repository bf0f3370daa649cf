package app.network

import app.network3.Resource
import app.payment.model.VirtualAccountPayment
import app.payment2.PaymentBCARequest

/**
 * The product detail here is a VirtualAccountPayment, requested with a PaymentBCARequest.
 */
interface ProductDetailFetcher {
    fun fetchProductDetail(request: PaymentBCARequest): kq.e_2<Resource<VirtualAccountPayment>>
}
