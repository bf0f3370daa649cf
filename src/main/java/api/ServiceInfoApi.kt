/*
 * Declares one argument-free call yielding a Card as an Observable of Resource.
 */
package api

import app.model.Card
import io.reactivex.Observable
import app.network3.Resource

interface ServiceInfoApi {

    fun getServiceInfo(): Observable<Resource<Card>>
}
