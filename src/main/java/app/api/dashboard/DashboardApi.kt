package app.api.dashboard

import com.google.gson.JsonObject
import app.network2.ResponseWrapper
import app.search2.RecentSearchItem
import app.search2.SearchData
import retrofit2.http.Body
import retrofit2.http.POST
import search.request.DeleteSearchRequest
import search.request.SearchRequest
import io.reactivex.Observable
import java.util.ArrayList

/**
 * Dashboard API Interface
 *
 */
interface DashboardApi {

    /**
     * List recent searches
     */
    @POST("Dashboard/ListRecentSearch")
    fun listRecentSearches(): Observable<ResponseWrapper<ArrayList<RecentSearchItem>>>

    /**
     * Perform a search
     * @param request SearchRequest sent as the body
     */
    @POST("Dashboard/Search")
    fun search(
        @Body request: SearchRequest
    ): Observable<ResponseWrapper<SearchData>>

    /**
     * Delete a recent search item
     * @param request DeleteSearchRequest sent as the body
     */
    @POST("Dashboard/DeleteRecentSearch")
    fun deleteRecentSearch(
        @Body request: DeleteSearchRequest
    ): Observable<ResponseWrapper<JsonObject>>
}
