package payment

import app.network3.Resource
import app.payment.model.OrderResponse
import app.payment.model.ShopeePayRedirect
import app.payment.model.PaymentRedirect
import app.payment.model.PaymentType
import app.payment.model.VirtualAccountPayment
import app.payment2.DetailShopeePayRequest
import app.payment2.GopayRequest
import app.payment2.PaymentBCARequest
import app.payment2.ShopeePayRequest

import api.ApiCall

import java.util.ArrayList

/**
 * Payment operations. Every call returns an ApiCall that wraps its body in a Resource.
 */
interface PaymentApi {

    fun getPaymentMethods(): ApiCall<Resource<ArrayList<PaymentType>>>

    fun payWithBca(paymentBCARequest: PaymentBCARequest): ApiCall<Resource<VirtualAccountPayment>>

    fun payWithGopay(gopayRequest: GopayRequest): ApiCall<Resource<PaymentRedirect>>

    fun getShopeePayDetail(detailShopeePayRequest: DetailShopeePayRequest): ApiCall<Resource<OrderResponse>>

    fun payWithShopeePay(shopeePayRequest: ShopeePayRequest): ApiCall<Resource<ShopeePayRedirect>>

}
