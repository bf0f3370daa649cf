/*
 * Declares one call returning the Profile as an Observable of Resource.
 */
package api

import com.telvilor.main.profile.model.Profile
import io.reactivex.Observable
import app.network3.Resource

interface ProfileApi {

    fun getProfile(): Observable<Resource<Profile>>
}
