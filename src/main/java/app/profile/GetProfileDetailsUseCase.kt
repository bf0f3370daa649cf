package app.profile

import app.api.CountService
import app.network3.Resource
import app.profile.repository.ProfileRepository
import com.google.gson.JsonObject
import io.reactivex.Observable

class GetProfileDetailsUseCase(private val profileRepository: ProfileRepository) : CountService {
    /**
     * Delegates to getSettings; the response is returned without parsing here.
     */
    override fun loadCount(): Observable<Resource<JsonObject>> {
        return profileRepository.getSettings()
    }
}
