package app.repository

import address.GetShippingRequest

import app.call.ApiCall
import app.model2.ShippingSchedule
import app.network3.Resource
import model2.Courier

import java.util.ArrayList

/**
 * Shipping lookups returned as ApiCall wrapping Resource rather than as LiveData.
 */
interface ShippingRepository {
    fun getShipping(getShippingRequest: GetShippingRequest): ApiCall<Resource<ArrayList<Courier>>>
    fun getShippingInfo(): ApiCall<Resource<ShippingSchedule>>
}
