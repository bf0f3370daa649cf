/*
 * Holds one bank account entry read from JSON through the Gson field names; the setters are
 * private, so values come from deserialization and callers only read them.
 */
package app.bank.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Represents one bank account entry.
 */
class BankAccount: Serializable {

    @field:SerializedName("rek_id") var rekId: Int? = null
        private set
    @field:SerializedName("rek_no")  var rekNo: String? = null
        private set
    @field:SerializedName("rek_name") var rekName: String? = null
        private set
    @field:SerializedName("logo")    var logo: String? = null
        private set
    /**
     * Gson fills objects through the no-argument constructor, so this stays false when the key is
     * absent but becomes null when the JSON sends an explicit null.
     */
    @field:SerializedName("is_default") var isDefault: Boolean? = false
        private set
}
