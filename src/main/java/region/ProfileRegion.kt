package region

import json.JsonField
import java.io.Serializable

/**
 * The district of a user's address, as the profile carries it (user_district).
 */
class ProfileRegion : Serializable {
    @JsonField("mdistrict_id")
    var id: String? = null

    @JsonField("mdistrict_name")
    var name: String? = null

    override fun toString(): String = name.orEmpty()
}
