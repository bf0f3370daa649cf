/*
 * Implements SearchRepository by handing each call to the matching DashboardApi method and passing
 * the result through toResourceStream, which yields the Observable of Resource type that the
 * interface returns. It keeps no state of its own; the injected service is its only dependency.
 */
package search.repository

import app.api.dashboard.DashboardApi
import app.network3.Resource
import app.search2.RecentSearchItem
import app.search2.SearchData
import app.util.toResourceStream
import com.google.gson.JsonObject
import search.request.DeleteSearchRequest
import search.request.SearchRequest
import io.reactivex.Observable

/**
 * Actor for retrieving search data from data source/s.
 */
class SearchRepositoryImpl(private val searchService: DashboardApi) : SearchRepository {

    override fun getRecentSearches(): Observable<Resource<ArrayList<RecentSearchItem>>> {
        return searchService.listRecentSearches().toResourceStream()
    }

    override fun searchProducts(searchRequest: SearchRequest): Observable<Resource<SearchData>> {
        return searchService.search(searchRequest).toResourceStream()
    }

    override fun deleteSearch(deleteSearchRequest: DeleteSearchRequest): Observable<Resource<JsonObject>> {
        return searchService.deleteRecentSearch(deleteSearchRequest).toResourceStream()
    }
}
