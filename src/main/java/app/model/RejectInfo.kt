/*
 * Carries a Gson-parsed reject_reason string that outside code can only read.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RejectInfo : Serializable {

    @SerializedName("reject_reason")
    var rejectReason: String? = null
        private set
}
