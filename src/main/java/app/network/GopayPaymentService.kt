package app.network

import app.network3.Resource
import app.payment.model.PaymentRedirect
import app.payment2.GopayRequest
import io.reactivex.Observable

/**
 * Pays by GoPay: a GopayRequest yields a PaymentRedirect.
 */
interface GopayPaymentService {
    fun payWithGopay(request: GopayRequest): Observable<Resource<PaymentRedirect>>
}
