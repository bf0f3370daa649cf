package app.search

import app.cashback.api.SearchUseCase
import app.search2.SearchData
import io.reactivex.Observable
import search.repository.SearchRepository
import search.request.SearchRequest
import app.network3.Resource

/**
 * Implements SearchUseCase by forwarding the request to the repository's searchProducts unchanged.
 */
class SearchUseCaseImpl(private val searchRepository : SearchRepository) : SearchUseCase {
    override fun searchProducts(searchRequest: SearchRequest): Observable<Resource<SearchData>> {
        return searchRepository.searchProducts(searchRequest)
    }
}
