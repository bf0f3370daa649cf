package region

import app.network3.ApiClient
import app.request.CityRequest
import com.google.gson.JsonObject
import json.JsonField
import java.io.Serializable

/**
 * A city of the region lists (region/getcity), as the profile and the identity forms pick it.
 */
class City : Serializable {
    @JsonField("mcity_id")
    var id: String? = null

    @JsonField("mcity_name")
    var name: String? = null

    override fun toString(): String = name.orEmpty()

    companion object {
        /** The body of region/getcity that asks for every city (no city or province id). */
        fun createRequest(): JsonObject = ApiClient.getGson().toJsonTree(CityRequest("", "")).asJsonObject
    }
}
