/*
 * Retrofit interface that POSTs a CheckCashBackRequest body to Checkout/CheckCashback and returns
 * a wrapped CashbackDetail as an RxJava Observable.
 */
package app.checkout

import app.cashback.CheckCashBackRequest
import app.model.cashback.CashbackDetail
import app.network2.ResponseWrapper
import retrofit2.http.Body
import retrofit2.http.POST
import io.reactivex.Observable

interface CheckoutApi {
    @POST("Checkout/CheckCashback")
    fun checkCashback(
        @Body checkCashBackRequest: CheckCashBackRequest
    ): Observable<ResponseWrapper<CashbackDetail>>
}
