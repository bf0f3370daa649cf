package game

import json.JsonField
import java.io.Serializable

/**
 * Named group of options for a product input. Name, type and data are each null when absent.
 */
class FieldGroup : Serializable {

    @JsonField("name")
    private var name: String? = null

    @JsonField("type")
    private var type: String? = null

    @JsonField("data")
    private var data: ArrayList<FieldOption>? = null

    fun getData() : ArrayList<FieldOption>? {
        return data
    }

    fun getGroupName() : String? {
        return name
    }

    fun getType() : String? {
        return type
    }

}
