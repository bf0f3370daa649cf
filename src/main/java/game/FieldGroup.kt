/*
 * Gson-mapped group of input options for a game product: a name, a type string and its FieldOption
 * list. Each stays null when the JSON omits it.
 */
package game

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FieldGroup : Serializable {

    @SerializedName("name")
    private var name: String? = null

    @SerializedName("type")
    private var type: String? = null

    @SerializedName("data")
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
