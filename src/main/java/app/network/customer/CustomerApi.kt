package app.network.customer

import app.network2.ResponseWrapper
import app.order.Order
import app.order.OrderDelivery as OrderDetail
import com.google.gson.JsonObject
import fu.a_2
import fu.o_2
import java.util.ArrayList
import io.reactivex.Observable
import request.HistoryDetailRequest
import request.HistoryRequest
import request.ReOrderRequest

/**
 * All three endpoints sit under the Customer/ path, and each reply arrives wrapped in
 * ResponseWrapper; history comes back as an ArrayList of Order.
 */
interface CustomerApi {
    @o_2("Customer/GetListHistory")
    fun getListHistory(@a_2 request: HistoryRequest): Observable<ResponseWrapper<ArrayList<Order>>>

    @o_2("Customer/GetHistoryDetail")
    fun getHistoryDetail(@a_2 request: HistoryDetailRequest): Observable<ResponseWrapper<OrderDetail>>

    @o_2("Customer/ReOrder")
    fun reOrder(@a_2 request: ReOrderRequest): Observable<ResponseWrapper<JsonObject>>
}
