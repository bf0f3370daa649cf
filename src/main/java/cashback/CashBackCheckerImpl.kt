/*
 * Answers cashback checks by passing the request to the checkout API's checkCashback call, then
 * turning that response into an observable resource stream with toResourceStream.
 */
package cashback

import app.util.toResourceStream
import app.model.cashback.CashbackDetail
import app.cashback.CheckCashBackRequest
import app.checkout.CheckoutApi as CashBackService
import io.reactivex.Observable
import app.network3.Resource

internal class CashBackCheckerImpl(private val cashBackService: CashBackService) : CashBackChecker {
    override fun check(checkCashBackRequest: CheckCashBackRequest): Observable<Resource<CashbackDetail>> =
        cashBackService.checkCashback(checkCashBackRequest).toResourceStream()
}
