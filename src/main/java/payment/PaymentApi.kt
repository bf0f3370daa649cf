/*
 * Declares the payment operations other code calls: listing payment methods, starting three kinds
 * of payment, and fetching an order detail. Each method returns an Observable whose items are
 * Resource values, so callers subscribe instead of blocking. Every method except getPaymentMethods
 * takes a request object.
 */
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

import io.reactivex.Observable

import java.util.ArrayList

/**
 * Payment operations. Every call returns an Observable that wraps its body in a Resource.
 */
interface PaymentApi {

    /**
     * Takes no request and delivers the methods as an ArrayList inside the Resource.
     */
    fun getPaymentMethods(): Observable<Resource<ArrayList<PaymentType>>>

    fun payWithBca(paymentBCARequest: PaymentBCARequest): Observable<Resource<VirtualAccountPayment>>

    fun payWithGopay(gopayRequest: GopayRequest): Observable<Resource<PaymentRedirect>>

    fun getShopeePayDetail(detailShopeePayRequest: DetailShopeePayRequest): Observable<Resource<OrderResponse>>

    fun payWithShopeePay(shopeePayRequest: ShopeePayRequest): Observable<Resource<ShopeePayRedirect>>

}
