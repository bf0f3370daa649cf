/*
 * Gson-mapped transfer recipient with name, mobile number and fee, which outside code can read but
 * only parsing sets. The companion builds the mobile_number lookup body.
 */
package bank

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import java.io.Serializable

class Transfer : Serializable {
    @SerializedName("name")
    var name: String? = null
        private set

    @SerializedName("mobile_number")
    var mobileNumber: String? = null
        private set

    /**
     * Starts at 0 when the key is absent, but an explicit JSON null still leaves it null.
     */
    @SerializedName("transfer_fee")
    var transferFee: Int? = 0
        private set

    companion object {
        fun buildMobileRequest(phone: String?): JsonObject {
            val request = JsonObject()
            request.addProperty("mobile_number", phone)

            return request
        }
    }
}
