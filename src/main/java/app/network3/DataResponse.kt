/*
 * Serializable holder of a single string read from the JSON key "data".
 */
package app.network3

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DataResponse : Serializable {

    @SerializedName("data")
    var data: String = ""

}
