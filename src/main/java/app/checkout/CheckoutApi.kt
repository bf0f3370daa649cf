package app.checkout

import app.cashback.CheckCashBackRequest
import app.model.cashback.CashbackDetail
import app.network2.ResponseWrapper
import fu.a_2
import fu.o_2
import io.reactivex.Observable

/**
 * The body is sent as a CheckCashBackRequest and the reply wraps a CashbackDetail.
 */
interface CheckoutApi {
    @o_2("Checkout/CheckCashback")
    fun checkCashback(
        @a_2 checkCashBackRequest: CheckCashBackRequest
    ): Observable<ResponseWrapper<CashbackDetail>>
}
