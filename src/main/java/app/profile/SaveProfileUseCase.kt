package app.profile

import app.api.PaymentSaver
import app.customer.Customer
import app.profile.repository.ProfileRepository

class SaveProfileUseCase(private val profileRepository: ProfileRepository) : PaymentSaver {
    /**
     * Delegates to the repository's saveProfile; returns nothing, so callers get no success signal.
     */
    override fun savePayment(profile: Customer?) {
        profile?.let(profileRepository::saveProfile)
    }
}
