/*
 * Gson-mapped bank record filled from mbank_* JSON keys; outside code can read id, code and name,
 * but only parsing sets them.
 */
package bank

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Bank : Serializable {
    @SerializedName("mbank_id")
    var bankId: Int? = null
        private set

    @SerializedName("mbank_code")
    var bankCode: String? = null
        private set

    @SerializedName("mbank_name")
    var bankName: String? = null
        private set

    @SerializedName("mbank_desc")
    private var bankDesc: String? = null
}
