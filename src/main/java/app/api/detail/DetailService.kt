package app.api.detail

import app.cashback.CheckCashBackRequest
import app.model.cashback.CashbackDetail
import app.network3.Resource
import io.reactivex.Observable

interface DetailService {

    /**
     * Returns Resource directly, so callers need no ResponseWrapper conversion.
     */
    fun fetchDetail(request: CheckCashBackRequest): Observable<Resource<CashbackDetail>>

}
