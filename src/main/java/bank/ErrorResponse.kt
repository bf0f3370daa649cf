/*
 * Holds a parsed error_id and error_text pair, both private. Its companion builds a JSON transfer
 * request body from a PIN, a mobile number, an amount and a message.
 */
package bank

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import java.io.Serializable

class ErrorResponse : Serializable {
    @SerializedName("error_id")
    private var errorId: Int? = null

    @SerializedName("error_text")
    private var errorText: String? = null

    companion object {
        /**
         * Each argument is added as given, so a null becomes JSON null and the amount is sent as a
         * JSON string, not a number.
         */
        fun buildTransferRequest(txtPin: String?, number: String?, amount: String?, mesasge: String?): JsonObject {
            val request = JsonObject()
            request.addProperty("pin", txtPin)
            request.addProperty("mobile_number", number)
            request.addProperty("amount", amount)
            request.addProperty("trf_message", mesasge)

            return request
        }
    }
}
