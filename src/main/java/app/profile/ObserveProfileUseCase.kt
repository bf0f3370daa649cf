package app.profile

import androidx.lifecycle.LiveData
import app.api.PaymentStateSource
import app.customer.Customer
import app.profile.repository.ProfileRepository

class ObserveProfileUseCase(private val profileRepository: ProfileRepository) : PaymentStateSource {
    /**
     * Returns whatever LiveData the repository exposes, with no mapping applied.
     */
    override fun observeState(): LiveData<Customer> {
        return profileRepository.observeProfile()
    }
}
