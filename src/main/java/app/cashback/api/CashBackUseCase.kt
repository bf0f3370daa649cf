package app.cashback.api

import app.network3.Resource
import app.search2.SearchData
import kq.e_2
import search.request.SearchRequest

interface CashBackUseCase {

    /**
     * Takes a SearchRequest and returns SearchData wrapped in Resource, delivered through e_2.
     */
    fun checkCashBack(
        searchRequest: SearchRequest
    ): e_2<Resource<SearchData>>
}
