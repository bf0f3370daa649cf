package app.model2

import json.JsonField
import java.io.Serializable

/**
 * id and isAvailable default to 0 and false but still accept null.
 */
class SelectableOption : Serializable {
    @JsonField("name")
    var name: String? = null

    @JsonField("id")
    var id: Int? = 0

    @JsonField("is_available")
    var isAvailable: Boolean? = false
}
