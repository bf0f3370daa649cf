package app.repository

import address.GetShippingRequest

import io.reactivex.Observable
import app.model2.ShippingSchedule
import app.network3.Resource
import model2.Courier

import java.util.ArrayList

/**
 * Shipping lookups returned as Observable wrapping Resource rather than as LiveData.
 */
interface ShippingRepository {
    fun getShipping(getShippingRequest: GetShippingRequest): Observable<Resource<ArrayList<Courier>>>
    fun getShippingInfo(): Observable<Resource<ShippingSchedule>>
}
