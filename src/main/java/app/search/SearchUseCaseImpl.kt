package app.search

import app.cashback.api.CashBackUseCase
import app.search2.SearchData
import kq.e_2
import search.repository.SearchRepository
import search.request.SearchRequest
import app.network3.Resource

/**
 * Implements CashBackUseCase yet forwards the request to searchProducts unchanged.
 */
class SearchUseCaseImpl(private val searchRepository : SearchRepository) : CashBackUseCase {
    override fun checkCashBack(searchRequest: SearchRequest): e_2<Resource<SearchData>> {
        return searchRepository.searchProducts(searchRequest)
    }
}
