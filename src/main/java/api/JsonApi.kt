package api

import com.google.gson.n_2
import network.ApiCall
import app.request.UserProfileRequest
import app.network3.Resource

interface JsonApi {
    /**
     * The call, the Resource and its payload may each be null.
     */
    fun getJsonResponse(request: UserProfileRequest): ApiCall<Resource<n_2?>?>?
}
