package branelia.datasource

import api.JsonApi
import app.wallet.data.WalletRepository
import app.network3.Resource
import app.request.UserProfileRequest
import com.google.gson.n_2
import async.ApiCall

class SetProfileDataSourceImpl(private val braneliaRepository: WalletRepository) : JsonApi {

    /**
     * Saving the profile goes through setProfile; the n_2 result is returned without mapping.
     */
    override fun getJsonResponse(setProfileRequest: UserProfileRequest): ApiCall<Resource<n_2>> {
        return braneliaRepository.setProfile(setProfileRequest)
    }
}
