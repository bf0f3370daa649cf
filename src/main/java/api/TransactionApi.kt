/*
 * Declares one call taking a MobileNumberRequest and yielding a Transfer Resource as an
 * Observable.
 */
package api

import bank.Transfer
import io.reactivex.Observable
import app.request.MobileNumberRequest
import app.network3.Resource

interface TransactionApi {
    fun getTransactions(body: MobileNumberRequest): Observable<Resource<Transfer>>
}
