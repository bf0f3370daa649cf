/*
 * Declares the cashback check as a stream of resource-wrapped cashback details for a given
 * request.
 */
package cashback

import app.model.cashback.CashbackDetail
import app.cashback.CheckCashBackRequest
import io.reactivex.Observable
import app.network3.Resource

interface CashBackChecker {
    fun check(checkCashBackRequest: CheckCashBackRequest): Observable<Resource<CashbackDetail>>
}
