package payment2

import app.network2.ResponseWrapper
import app.payment.model.OrderResponse
import app.payment.model.PaymentError
import app.payment.model.PaymentRedirect
import app.payment.model.PaymentType
import app.payment.model.VirtualAccountPayment
import app.payment2.DetailShopeePayRequest
import app.payment2.GopayRequest
import app.payment2.PaymentBCARequest
import app.payment2.ShopeePayRequest
import fu.a_2
import fu.o_2
import io.reactivex.Observable

/**
 * Paths are relative to the client's base URL. Each response payload arrives wrapped in
 * ResponseWrapper.
 */
interface PaymentApi
{
    @o_2("Checkout/GetListPaymentType")
    fun getPaymentTypes():Observable<ResponseWrapper<ArrayList<PaymentType>>>
    @o_2("Checkout/GetPaymentShopeeDetail")
    fun getShopeeDetail(@a_2 request: DetailShopeePayRequest):Observable<ResponseWrapper<OrderResponse>>
    @o_2("Checkout/PaymentVABCA")
    fun payVaBca(@a_2 request: PaymentBCARequest):Observable<ResponseWrapper<VirtualAccountPayment>>
    @o_2("Checkout/PaymentGopay")
    fun payGopay(@a_2 request: GopayRequest):Observable<ResponseWrapper<PaymentRedirect>>
    // The ShopeePay payment call is typed to return PaymentError, not a redirect like the Gopay
    // call.
    @o_2("Checkout/PaymentShopee")
    fun payShopee(@a_2 request: ShopeePayRequest):Observable<ResponseWrapper<PaymentError>>
}
