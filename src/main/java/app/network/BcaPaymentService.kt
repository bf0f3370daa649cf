package app.network

import app.network3.Resource
import app.payment.model.VirtualAccountPayment
import app.payment2.PaymentBCARequest
import io.reactivex.Observable

/**
 * Pays by BCA virtual account: a PaymentBCARequest yields a VirtualAccountPayment.
 */
interface BcaPaymentService {
    fun payWithBca(request: PaymentBCARequest): Observable<Resource<VirtualAccountPayment>>
}
