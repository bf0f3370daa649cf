package app.data

import address.GetShippingRequest
import app.network3.Resource
import io.reactivex.Observable
import java.util.ArrayList
import model2.Courier

interface ShippingFeeSource {
    /**
     * Returns Observable rather than LiveData, unlike DepotListSource, which also lists results.
     */
    fun getShippingFees(params: GetShippingRequest): Observable<Resource<ArrayList<Courier>>>
}
