/*
 * Retrofit service for a customer's order history, using RxJava Observables. Each call POSTs a
 * JSON body and gets its reply inside ResponseWrapper: a list of orders, one order's details, or a
 * bare JSON object for a reorder.
 */
package app.network.customer

import app.network2.ResponseWrapper
import app.order.Order
import app.order.OrderDelivery as OrderDetail
import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.POST
import java.util.ArrayList
import io.reactivex.Observable
import request.HistoryDetailRequest
import request.HistoryRequest
import request.ReOrderRequest

interface CustomerApi {
    @POST("Customer/GetListHistory")
    fun getListHistory(@Body request: HistoryRequest): Observable<ResponseWrapper<ArrayList<Order>>>

    /**
     * OrderDetail is the import alias for app.order.OrderDelivery.
     */
    @POST("Customer/GetHistoryDetail")
    fun getHistoryDetail(@Body request: HistoryDetailRequest): Observable<ResponseWrapper<OrderDetail>>

    @POST("Customer/ReOrder")
    fun reOrder(@Body request: ReOrderRequest): Observable<ResponseWrapper<JsonObject>>
}
