package region

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The district of a user's address, as the profile carries it (user_district).
 */
class ProfileRegion : Serializable {
    @SerializedName("mdistrict_id")
    var id: String? = null

    @SerializedName("mdistrict_name")
    var name: String? = null

    override fun toString(): String = name.orEmpty()
}
