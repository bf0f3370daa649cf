package app.network

import app.network3.Resource
import app.payment.model.PaymentError
import app.payment2.ShopeePayRequest

/**
 * The profile result here is a PaymentError, requested with a ShopeePayRequest.
 */
interface ProfileFetcher {
    fun fetchProfile(request: ShopeePayRequest): kq.e_2<Resource<PaymentError>>
}
