package app.data

import address.GetShippingRequest
import app.network3.Resource
import io.reactivex.Observable
import java.util.ArrayList
import model2.Courier

interface SearchFlowSource {
    /**
     * Returns Observable rather than LiveData, unlike SearchSource, which also lists results.
     */
    fun searchFlow(params: GetShippingRequest): Observable<Resource<ArrayList<Courier>>>
}
