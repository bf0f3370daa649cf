/*
 * Gson wrapper whose data string carries an encrypted request body.
 */
package network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DataResponse : Serializable {
    @SerializedName("data")
    var data = ""
}
