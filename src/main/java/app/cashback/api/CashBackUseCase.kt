package app.cashback.api

import app.network3.Resource
import app.search2.SearchData
import io.reactivex.Observable
import search.request.SearchRequest

interface CashBackUseCase {

    /**
     * Takes a SearchRequest and returns SearchData wrapped in Resource, delivered through Observable.
     */
    fun checkCashBack(
        searchRequest: SearchRequest
    ): Observable<Resource<SearchData>>
}
