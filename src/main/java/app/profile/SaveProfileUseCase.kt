package app.profile

import app.api.PaymentSaver
import app.customer.Customer
import app.profile.repository.ProfileRepository

class SaveProfileUseCase(private val profileRepository: ProfileRepository) : PaymentSaver {
    /**
     * Delegates to saveProfile2; returns nothing, so callers get no success signal.
     */
    override fun savePayment(profile: Customer) {
        profileRepository.saveProfile2(profile)
    }
}
