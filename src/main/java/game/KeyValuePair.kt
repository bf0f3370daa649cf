package game

import json.JsonField
import java.io.Serializable

/**
 * Name/value pair. buildOrderBody uses name as the JSON key for value.
 */
class KeyValuePair : Serializable {
    @JsonField("field_name")
    var name: String? = null

    @JsonField("field_value")
    var value: String? = null

}
