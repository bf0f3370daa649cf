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
import kq.e_2

/**
 * Paths are relative to the client's base URL. Each response payload arrives wrapped in
 * ResponseWrapper.
 */
interface PaymentApi
{
    @o_2("Checkout/GetListPaymentType")
    fun getPaymentTypes():e_2<ResponseWrapper<ArrayList<PaymentType>>>
    @o_2("Checkout/GetPaymentShopeeDetail")
    fun getShopeeDetail(@a_2 request: DetailShopeePayRequest):e_2<ResponseWrapper<OrderResponse>>
    @o_2("Checkout/PaymentVABCA")
    fun payVaBca(@a_2 request: PaymentBCARequest):e_2<ResponseWrapper<VirtualAccountPayment>>
    @o_2("Checkout/PaymentGopay")
    fun payGopay(@a_2 request: GopayRequest):e_2<ResponseWrapper<PaymentRedirect>>
    // The ShopeePay payment call is typed to return PaymentError, not a redirect like the Gopay
    // call.
    @o_2("Checkout/PaymentShopee")
    fun payShopee(@a_2 request: ShopeePayRequest):e_2<ResponseWrapper<PaymentError>>
}
