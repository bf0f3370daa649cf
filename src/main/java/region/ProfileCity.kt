package region

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The province of a user's address, as the profile carries it (user_province).
 */
class ProfileCity : Serializable {
    @SerializedName("mprovince_id")
    var id: String? = null

    @SerializedName("mprovince_name")
    var name: String? = null

    override fun toString(): String = name.orEmpty()
}
