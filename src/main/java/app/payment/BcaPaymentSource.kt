package app.payment

import app.network.BcaPaymentService
import app.network3.Resource
import app.payment.model.VirtualAccountPayment
import app.payment2.PaymentBCARequest
import io.reactivex.Observable
import payment.PaymentApi

/**
 * Adapts PaymentApi to BcaPaymentService; the BCA request goes straight to the
 * API.
 */
class BcaPaymentSource(private val paymentRepository: PaymentApi) : BcaPaymentService {
    override fun payWithBca(paymentBCARequest: PaymentBCARequest): Observable<Resource<VirtualAccountPayment>> {
        return paymentRepository.payWithBca(paymentBCARequest)
    }
}
