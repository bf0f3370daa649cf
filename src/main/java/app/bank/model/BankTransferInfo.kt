/*
 * Holds the transfer details for a target account as parsed from JSON, including the bank fee. It
 * also builds the request body that pairs an account id with an amount.
 */
package app.bank.model

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import java.io.Serializable

/**
 * Bank transfer information for a target account.
 */
class BankTransferInfo : Serializable {

    @field:SerializedName("rek_no")   var rekNo: String? = null
        private set
    @field:SerializedName("rek_name") var rekName: String? = null
        private set
    /**
     * Private with a private setter, so outside this class only Gson reflection sets or reads it.
     */
    @field:SerializedName("bank_name") private var bankName: String? = null
    @field:SerializedName("bank_logo") var bankLogo: String? = null
        private set
    /**
     * Defaults to 0.0 when the key is absent, but an explicit JSON null leaves it null.
     */
    @field:SerializedName("fee_bank") var feeBank: Double? = 0.0
        private set
    @field:SerializedName("rek_id")   private var rekId: Int? = 0

    companion object {
        /** Builds a JSON body with `mrek_id` and `amount`. */
        fun buildAmountBody(mrekId: Int?, amount: Double?): JsonObject {
            val body = JsonObject()
            body.addProperty("mrek_id", mrekId)
            body.addProperty("amount", amount)
            return body
        }
    }
}
