/*
 * Declares the checkout payment endpoints as a Retrofit interface. Each method issues a POST to
 * its relative path, serializes the request argument as the body where one is given, and returns
 * an Observable of a ResponseWrapper around the typed result.
 */
package payment2

import app.network2.ResponseWrapper
import app.payment.model.OrderResponse
import app.payment.model.ShopeePayRedirect
import app.payment.model.PaymentRedirect
import app.payment.model.PaymentType
import app.payment.model.VirtualAccountPayment
import app.payment2.DetailShopeePayRequest
import app.payment2.GopayRequest
import app.payment2.PaymentBCARequest
import app.payment2.ShopeePayRequest
import retrofit2.http.Body
import retrofit2.http.POST
import io.reactivex.Observable

interface PaymentApi
{
    // Takes no body and returns the list of available payment types.
    @POST("Checkout/GetListPaymentType")
    fun getPaymentTypes():Observable<ResponseWrapper<ArrayList<PaymentType>>>
    @POST("Checkout/GetPaymentShopeeDetail")
    fun getShopeeDetail(@Body request: DetailShopeePayRequest):Observable<ResponseWrapper<OrderResponse>>
    // Each payment call takes its own request type and returns its own response type, so the
    // wrapped result differs per method.
    @POST("Checkout/PaymentVABCA")
    fun payVaBca(@Body request: PaymentBCARequest):Observable<ResponseWrapper<VirtualAccountPayment>>
    @POST("Checkout/PaymentGopay")
    fun payGopay(@Body request: GopayRequest):Observable<ResponseWrapper<PaymentRedirect>>
    @POST("Checkout/PaymentShopee")
    fun payShopee(@Body request: ShopeePayRequest):Observable<ResponseWrapper<ShopeePayRedirect>>
}
