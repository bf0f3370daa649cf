/*
 * Declares one call taking a TransferRequest and yielding a TransferTransaction Resource as an
 * Observable.
 */
package api

import app.model.TransferTransaction
import io.reactivex.Observable
import app.request.TransferRequest
import app.network3.Resource

interface StatusApi {
    fun getStatus(body: TransferRequest): Observable<Resource<TransferTransaction>>
}
