package app.cashback.api

import app.network3.Resource
import app.search2.SearchData
import io.reactivex.Observable
import search.request.SearchRequest

interface SearchUseCase {

    /**
     * Takes a SearchRequest and returns SearchData wrapped in Resource, delivered through Observable.
     */
    fun searchProducts(
        searchRequest: SearchRequest
    ): Observable<Resource<SearchData>>
}
