package app.profile

import account.UpdateProfileRequest
import app.api.ProfileUpdateService
import app.customer.Customer
import app.network3.Resource
import app.profile.repository.ProfileRepository
import io.reactivex.Observable

/**
 * Implements ProfileUpdateService by passing the update request straight to
 * ProfileRepository.updateProfile and returning that Observable of Resource-wrapped Customer, with
 * no mapping or error handling added here.
 */
class UpdateProfileUseCase(private val profileRepository: ProfileRepository) : ProfileUpdateService {
    override fun updateProfile(updateProfileRequest: UpdateProfileRequest): Observable<Resource<Customer>> {
        return profileRepository.updateProfile(updateProfileRequest)
    }
}
