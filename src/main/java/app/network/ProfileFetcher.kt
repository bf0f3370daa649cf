package app.network

import app.network3.Resource
import app.payment.model.ShopeePayRedirect
import app.payment2.ShopeePayRequest
import io.reactivex.Observable

/**
 * The profile result here is a ShopeePayRedirect, requested with a ShopeePayRequest.
 */
interface ProfileFetcher {
    fun fetchProfile(request: ShopeePayRequest): Observable<Resource<ShopeePayRedirect>>
}
