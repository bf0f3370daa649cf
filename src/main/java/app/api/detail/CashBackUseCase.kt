/*
 * Declares the cash-back check contract, which returns results as an Observable stream of
 * Resource-wrapped details.
 */
package app.api.detail

import app.cashback.CheckCashBackRequest
import app.model.cashback.CashbackDetail
import app.network3.Resource
import io.reactivex.Observable

interface CashBackUseCase {

    fun checkCashBack(request: CheckCashBackRequest): Observable<Resource<CashbackDetail>>

}
