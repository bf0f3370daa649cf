/*
 * Gson-mapped option inside a FieldGroup, holding a name and a value. Both stay null when the JSON
 * omits them.
 */
package game

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FieldOption : Serializable {

    @SerializedName("name")
    private var name: String? = null

    @SerializedName("value")
    private var value: String? = null

    fun getOptionName() : String? {
        return name
    }

    fun getOptionValue() : String? {
        return value
    }
}
