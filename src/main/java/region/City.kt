package region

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
}
