package app.search

import app.cashback.api.CashBackUseCase
import app.search2.SearchData
import io.reactivex.Observable
import search.repository.SearchRepository
import search.request.SearchRequest
import app.network3.Resource

/**
 * Implements CashBackUseCase yet forwards the request to searchProducts unchanged.
 */
class SearchUseCaseImpl(private val searchRepository : SearchRepository) : CashBackUseCase {
    override fun checkCashBack(searchRequest: SearchRequest): Observable<Resource<SearchData>> {
        return searchRepository.searchProducts(searchRequest)
    }
}
