package app.payment

import app.network.ShopeePayPaymentService
import app.network3.Resource
import app.payment.model.ShopeePayRedirect
import app.payment2.ShopeePayRequest
import io.reactivex.Observable
import payment.PaymentApi

/**
 * Adapts PaymentApi to ShopeePayPaymentService; the ShopeePay request and result flow pass
 * through unchanged.
 */
class ShopeePaySource(private val paymentRepository: PaymentApi) : ShopeePayPaymentService {
    override fun payWithShopeePay(shopeePayRequest: ShopeePayRequest): Observable<Resource<ShopeePayRedirect>> {
        return paymentRepository.payWithShopeePay(shopeePayRequest)
    }
}
