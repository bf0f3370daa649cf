package region

import app.network3.ApiClient
import app.request.CityRequest
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A city of the region lists (region/getcity), as the profile and the identity forms pick it.
 */
class City : Serializable {
    @SerializedName("mcity_id")
    var id: String? = null

    @SerializedName("mcity_name")
    var name: String? = null

    override fun toString(): String = name.orEmpty()

    companion object {
        /** The body of region/getcity that asks for every city (no city or province id). */
        fun createRequest(): JsonObject = ApiClient.getGson().toJsonTree(CityRequest("", "")).asJsonObject
    }
}
