/*
 * Exposes fetchProfile, which takes no arguments and yields Resource-wrapped Customer values
 * through an Observable.
 */
package app.api

import io.reactivex.Observable
import app.network3.Resource
import app.customer.Customer

interface ProfileFetchService {
    fun fetchProfile(): Observable<Resource<Customer>>
}
