package search.repository

import app.network3.Resource
import app.search2.RecentSearchItem
import app.search2.SearchData
import com.google.gson.JsonObject
import search.request.DeleteSearchRequest
import search.request.SearchRequest
import io.reactivex.Observable

/**
 * Contract for interacting with data sources for search data.
 */
interface SearchRepository {
    /**
     * Get recent searches.
     *
     * @return reactive API call.
     */
    fun getRecentSearches(): Observable<Resource<ArrayList<RecentSearchItem>>>

    /**
     * start search.
     *
     * @param searchRequest request data.
     * @return reactive API call.
     */
    fun searchProducts(searchRequest: SearchRequest): Observable<Resource<SearchData>>


    /**
     * Sends the delete request for a recent search; the response body is exposed as [JsonObject] without
     * any mapping.
     */
    fun deleteSearch(deleteSearchRequest: DeleteSearchRequest): Observable<Resource<JsonObject>>
}
