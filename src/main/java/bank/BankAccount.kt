package bank

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import java.io.Serializable

class BankAccount : Serializable {
    @SerializedName("bank_id")
    private var bankId: Int? = null

    @SerializedName("nomor_rek")
    private var accountNumber: String? = null

    @SerializedName("nama_rek")
    private var accountName: String? = null

    companion object {
        /**
         * Request keys match the SerializedName keys above, so the body uses the same format as a
         * parsed account. Null values are sent as JSON null.
         */
        fun buildAccountRequest(bankId: Int?, accountNumber: String?, accountName: String?): JsonObject {
            val request = JsonObject()
            request.addProperty("bank_id", bankId)
            request.addProperty("nomor_rek", accountNumber)
            request.addProperty("nama_rek", accountName)

            return request
        }
    }
}
