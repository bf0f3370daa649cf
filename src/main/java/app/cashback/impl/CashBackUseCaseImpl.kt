/*
 * Checks cashback by handing the request straight to the injected CashBackChecker and returning
 * its Observable of Resource-wrapped CashbackDetail unchanged, with no mapping or error handling
 * of its own.
 */
package app.cashback.impl

import app.api.detail.CashBackUseCase
import app.cashback.CheckCashBackRequest
import app.model.cashback.CashbackDetail
import app.network3.Resource
import cashback.CashBackChecker
import io.reactivex.Observable

class CashBackUseCaseImpl(
    private val cashbackRepository: CashBackChecker,
) : CashBackUseCase {

    override fun checkCashBack(
        checkCashBackRequest: CheckCashBackRequest,
    ): Observable<Resource<CashbackDetail>> {
        return cashbackRepository.check(checkCashBackRequest)
    }
}
