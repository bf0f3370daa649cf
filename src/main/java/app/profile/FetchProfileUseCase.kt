/*
 * Lets code that holds a ProfileFetchService load the Customer through ProfileRepository, wrapped
 * in a Resource and delivered on an RxJava Observable.
 */
package app.profile

import app.api.ProfileFetchService
import app.customer.Customer
import app.network3.Resource
import app.profile.repository.ProfileRepository
import io.reactivex.Observable

class FetchProfileUseCase(private val profileRepository: ProfileRepository) : ProfileFetchService {
    /**
     * Calls refreshProfile, so callers get the repository's refresh path.
     */
    override fun fetchProfile(): Observable<Resource<Customer>> {
        return profileRepository.refreshProfile()
    }
}
