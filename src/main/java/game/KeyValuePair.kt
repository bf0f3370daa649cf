/*
 * Gson-mapped field name and value, writable from outside. buildOrderBody uses the name as a JSON
 * key.
 */
package game

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class KeyValuePair : Serializable {
    @SerializedName("field_name")
    var name: String? = null

    @SerializedName("field_value")
    var value: String? = null

}
