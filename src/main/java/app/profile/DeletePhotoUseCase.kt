/*
 * Adapts ProfileRepository to PhotoDeleteService, so code that holds the service reaches the
 * repository's deletion and gets the updated Customer wrapped in a Resource.
 */
package app.profile

import app.api.PhotoDeleteService
import app.customer.Customer
import app.network3.Resource
import app.profile.repository.ProfileRepository
import io.reactivex.Observable

class DeletePhotoUseCase(private val profileRepository: ProfileRepository) : PhotoDeleteService {
    /**
     * Implements PhotoDeleteService by returning the repository's photo deletion unchanged.
     */
    override fun deletePhoto(): Observable<Resource<Customer>> {
        return profileRepository.deletePhoto()
    }
}
