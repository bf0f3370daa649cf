package app.network

import app.network3.Resource
import app.payment.model.PaymentError
import app.payment2.ShopeePayRequest
import io.reactivex.Observable

/**
 * The profile result here is a PaymentError, requested with a ShopeePayRequest.
 */
interface ProfileFetcher {
    fun fetchProfile(request: ShopeePayRequest): Observable<Resource<PaymentError>>
}
