/*
 * Declares one call returning an Observable of PaymentType lists wrapped in Resource.
 */
package app.network

import app.network3.Resource
import app.payment.model.PaymentType
import io.reactivex.Observable
import java.util.ArrayList

interface PaymentMethodsFetcher {
    fun fetchPaymentMethods(): Observable<Resource<ArrayList<PaymentType>>>
}
