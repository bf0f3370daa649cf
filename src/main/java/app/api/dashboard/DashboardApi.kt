package app.api.dashboard

import com.google.gson.JsonObject
import app.network2.ResponseWrapper
import app.search2.RecentSearchItem
import app.search2.SearchData
import fu.a_2
import fu.o_2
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
    @o_2("Dashboard/ListRecentSearch")
    fun listRecentSearches(): Observable<ResponseWrapper<ArrayList<RecentSearchItem>>>

    /**
     * Perform a search
     * @param request SearchRequest sent as the body
     */
    @o_2("Dashboard/Search")
    fun search(
        @a_2 request: SearchRequest
    ): Observable<ResponseWrapper<SearchData>>

    /**
     * Delete a recent search item
     * @param request DeleteSearchRequest sent as the body
     */
    @o_2("Dashboard/DeleteRecentSearch")
    fun deleteRecentSearch(
        @a_2 request: DeleteSearchRequest
    ): Observable<ResponseWrapper<JsonObject>>
}
