package region

import json.JsonField
import java.io.Serializable

/**
 * The province of a user's address, as the profile carries it (user_province).
 */
class ProfileCity : Serializable {
    @JsonField("mprovince_id")
    var id: String? = null

    @JsonField("mprovince_name")
    var name: String? = null

    override fun toString(): String = name.orEmpty()
}
