package app.network

import app.network3.Resource
import app.payment.model.PaymentRedirect
import app.payment2.GopayRequest
import io.reactivex.Observable

/**
 * The category result here is a PaymentRedirect, requested with a GopayRequest.
 */
interface CategoryFetcher {
    fun fetchCategory(request: GopayRequest): Observable<Resource<PaymentRedirect>>
}
