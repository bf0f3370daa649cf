/*
 * Holds the status string Gson reads from the status JSON key.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class StatusInfo : Serializable {

    @SerializedName("status")
    private var status: String? = null
}
