/*
 * Implements PaymentApi by forwarding each call to a service interface that has the same simple
 * name in another package, imported under the alias PaymentService. Every method passes its
 * request through unchanged and turns the service result into the declared Resource stream with
 * toResourceStream. No state is kept, so calls need no particular order.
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
import payment2.PaymentApi as PaymentService

import app.util.toResourceStream

import io.reactivex.Observable

import java.util.ArrayList

/**
 * The constructor service is the only dependency. Its method names differ from the interface, for
 * example getPaymentMethods calls getPaymentTypes and payWithBca calls payVaBca.
 */
class PaymentRepository(private val paymentService: PaymentService) : PaymentApi {

    override fun getPaymentMethods(): Observable<Resource<ArrayList<PaymentType>>> {
        return paymentService.getPaymentTypes().toResourceStream()
    }

    override fun payWithBca(
        paymentBCARequest: PaymentBCARequest
    ): Observable<Resource<VirtualAccountPayment>> {
        return paymentService.payVaBca(paymentBCARequest).toResourceStream()
    }

    override fun payWithGopay(gopayRequest: GopayRequest): Observable<Resource<PaymentRedirect>> {
        return paymentService.payGopay(gopayRequest).toResourceStream()
    }

    /**
     * The order detail request is forwarded to getShopeeDetail.
     */
    override fun getShopeePayDetail(detailShopeePayRequest: DetailShopeePayRequest): Observable<Resource<OrderResponse>> {
        return paymentService.getShopeeDetail(detailShopeePayRequest).toResourceStream()
    }

    override fun payWithShopeePay(shopeePayRequest: ShopeePayRequest): Observable<Resource<ShopeePayRedirect>> {
        return paymentService.payShopee(shopeePayRequest).toResourceStream()
    }

}
