package app.profile

import androidx.lifecycle.LiveData
import app.api.ProfileSource
import app.customer.Customer
import app.profile.repository.ProfileRepository

/**
 * Implements ProfileSource by returning the repository's Customer LiveData directly, so observers
 * see every value the repository posts.
 */
class ObserveProfileUseCase(private val profileRepository: ProfileRepository) : ProfileSource {
    override fun observeProfile(): LiveData<Customer> {
        return profileRepository.observeProfile()
    }
}
