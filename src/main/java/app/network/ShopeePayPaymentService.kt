package app.network

import app.network3.Resource
import app.payment.model.ShopeePayRedirect
import app.payment2.ShopeePayRequest
import io.reactivex.Observable

/**
 * Pays by ShopeePay: a ShopeePayRequest yields a ShopeePayRedirect.
 */
interface ShopeePayPaymentService {
    fun payWithShopeePay(request: ShopeePayRequest): Observable<Resource<ShopeePayRedirect>>
}
