package cashback

import app.model.cashback.CashbackDetail
import app.cashback.CheckCashBackRequest
import kq.e_2
import app.network3.Resource

interface CashBackChecker {
    /**
     * Checks cashback for the request, with the result wrapped in Resource.
     */
    fun check(checkCashBackRequest: CheckCashBackRequest): e_2<Resource<CashbackDetail>>
}
