package api

import com.google.gson.JsonObject
import io.reactivex.Observable
import app.request.UserProfileRequest
import app.network3.Resource

interface JsonApi {
    /**
     * Takes the profile request; the call yields the server's JSON answer.
     */
    fun getJsonResponse(request: UserProfileRequest): Observable<Resource<JsonObject>>
}
