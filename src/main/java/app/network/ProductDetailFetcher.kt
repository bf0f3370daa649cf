package app.network

import app.network3.Resource
import app.payment.model.VirtualAccountPayment
import app.payment2.PaymentBCARequest
import io.reactivex.Observable

/**
 * The product detail here is a VirtualAccountPayment, requested with a PaymentBCARequest.
 */
interface ProductDetailFetcher {
    fun fetchProductDetail(request: PaymentBCARequest): Observable<Resource<VirtualAccountPayment>>
}
