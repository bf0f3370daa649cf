package app.data

import address.GetShippingRequest
import app.network3.Resource
import kq.e_2
import java.util.ArrayList
import model2.Courier

interface SearchFlowSource {
    /**
     * Returns e_2 rather than LiveData, unlike SearchSource, which also lists results.
     */
    fun searchFlow(params: GetShippingRequest): e_2<Resource<ArrayList<Courier>>>
}
