/*
 * Exposes updateProfile, which sends an UpdateProfileRequest and yields Resource-wrapped Customer
 * values through an Observable.
 */
package app.api

import io.reactivex.Observable
import app.network3.Resource
import app.customer.Customer
import account.UpdateProfileRequest

interface ProfileUpdateService {
    fun updateProfile(request: UpdateProfileRequest): Observable<Resource<Customer>>
}
