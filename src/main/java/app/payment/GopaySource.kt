package app.payment

import app.network.GopayPaymentService
import app.network3.Resource
import app.payment.model.PaymentRedirect
import app.payment2.GopayRequest
import io.reactivex.Observable
import payment.PaymentApi

/**
 * Adapts PaymentApi to GopayPaymentService; the Gopay request and redirect flow pass
 * through unchanged.
 */
class GopaySource(private val paymentRepository: PaymentApi) : GopayPaymentService {
    override fun payWithGopay(gopayRequest: GopayRequest): Observable<Resource<PaymentRedirect>> {
        return paymentRepository.payWithGopay(gopayRequest)
    }
}
