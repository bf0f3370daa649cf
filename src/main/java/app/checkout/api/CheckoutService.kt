/*
 * Retrofit interface for checkout shipping lookups. One POST sends a shipping request body and
 * returns a list of couriers for a date; the other takes no body and returns a shipping schedule.
 */
package app.checkout.api

import address.GetShippingRequest
import app.model2.ShippingSchedule
import app.network2.ResponseWrapper
import io.reactivex.Observable
import model2.Courier
import retrofit2.http.Body
import retrofit2.http.POST
import java.util.ArrayList

interface CheckoutService {

    @POST("Checkout/GetListExpedisiByDate")
    fun getExpeditionsByDate(@Body req: GetShippingRequest): Observable<ResponseWrapper<ArrayList<Courier>>>

    @POST("Checkout/GetCustomDateHolidayExpedisi")
    fun getCustomDateHolidayExpedition(): Observable<ResponseWrapper<ShippingSchedule>>

}
