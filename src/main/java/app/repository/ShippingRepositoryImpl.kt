/*
 * Adapts CheckoutService's two shipping calls to ShippingRepository by passing each through the
 * toResourceStream extension, which yields an Observable of Resource. No caching or state is kept
 * here.
 */
package app.repository

import address.GetShippingRequest

import io.reactivex.Observable
import app.checkout.api.CheckoutService
import app.model2.ShippingSchedule
import app.network3.Resource
import model2.Courier
import app.util.toResourceStream

import java.util.ArrayList

class ShippingRepositoryImpl(
    private val shippingService: CheckoutService
) : ShippingRepository {

    override fun getShipping(getShippingRequest: GetShippingRequest): Observable<Resource<ArrayList<Courier>>> {
        return shippingService.getExpeditionsByDate(getShippingRequest).toResourceStream()
    }

    override fun getShippingInfo(): Observable<Resource<ShippingSchedule>> {
        return shippingService.getCustomDateHolidayExpedition().toResourceStream()
    }

}
