package cashback

import app.util.toResourceStream
import app.model.cashback.CashbackDetail
import app.cashback.CheckCashBackRequest
import app.checkout.CheckoutApi as CashBackService
import kq.e_2
import app.network3.Resource

internal class CashBackCheckerImpl(private val cashBackService: CashBackService) : CashBackChecker {
    /**
     * Delegates to CashBackService and converts its response with toResourceStream, with no
     * caching or retries here.
     */
    override fun check(checkCashBackRequest: CheckCashBackRequest): e_2<Resource<CashbackDetail>> =
        cashBackService.checkCashback(checkCashBackRequest).toResourceStream()
}
