package branelia.datasource

import api.JsonApi
import app.wallet.data.WalletRepository
import app.network3.Resource
import app.request.UserProfileRequest
import com.google.gson.JsonObject
import io.reactivex.Observable

class SetProfileDataSourceImpl(private val braneliaRepository: WalletRepository) : JsonApi {

    /**
     * Saving the profile goes through setProfile; the JsonObject result is returned without mapping.
     */
    override fun getJsonResponse(setProfileRequest: UserProfileRequest): Observable<Resource<JsonObject>> {
        return braneliaRepository.setProfile(setProfileRequest)
    }
}
