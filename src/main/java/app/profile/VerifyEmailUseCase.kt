package app.profile

import app.api.EmailVerificationService
import app.network3.Resource
import app.profile.repository.ProfileRepository
import com.google.gson.JsonObject
import io.reactivex.Observable

class VerifyEmailUseCase(private val profileRepository: ProfileRepository) : EmailVerificationService {
    /**
     * Delegates to verifyEmail; the response is returned without parsing here.
     */
    override fun verifyEmail(): Observable<Resource<JsonObject>> {
        return profileRepository.verifyEmail()
    }
}
