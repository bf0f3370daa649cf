/*
 * Serializable option with a name, an id that defaults to 0 and an isAvailable flag that defaults
 * to false.
 */
package app.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SelectableOption : Serializable {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("id")
    var id: Int? = 0

    @SerializedName("is_available")
    var isAvailable: Boolean? = false
}
