package region

import app.network3.ApiClient
import app.request.VillageRequest
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A village of a city (region/getvillage), as the profile and the identity forms pick it.
 */
class Village : Serializable {
    @SerializedName("mvillage_id")
    var id: String? = null

    @SerializedName("mvillage_name")
    var name: String? = null

    @SerializedName("mvillage_zip_code")
    var zipCode: String? = null

    /** The name under the form's accessor name. */
    fun getVillageName(): String? = name

    override fun toString(): String = name.orEmpty()

    companion object {
        /** The body of region/getvillage for the villages of a city (an empty village id asks for all). */
        fun createFilter(villageId: String, cityId: String?): JsonObject =
            ApiClient.getGson().toJsonTree(VillageRequest(villageId, cityId.orEmpty())).asJsonObject
    }
}
