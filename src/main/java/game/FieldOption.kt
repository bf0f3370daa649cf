package game

import json.JsonField
import java.io.Serializable

/**
 * One option inside a FieldGroup. Both name and value may be null.
 */
class FieldOption : Serializable {

    @JsonField("name")
    private var name: String? = null

    @JsonField("value")
    private var value: String? = null

    fun getOptionName() : String? {
        return name
    }

    fun getOptionValue() : String? {
        return value
    }
}
