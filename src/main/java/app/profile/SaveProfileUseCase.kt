package app.profile

import app.api.ProfileSaver
import app.customer.Customer
import app.profile.repository.ProfileRepository

class SaveProfileUseCase(private val profileRepository: ProfileRepository) : ProfileSaver {
    /**
     * Delegates to the repository's saveProfile; returns nothing, so callers get no success signal.
     */
    override fun saveProfile(profile: Customer?) {
        profile?.let(profileRepository::saveProfile)
    }
}
