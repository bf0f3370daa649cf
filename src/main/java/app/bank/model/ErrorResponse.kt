/*
 * Maps an error id and text from JSON, and offers a helper that builds a request body carrying a
 * PIN together with an account id and amount.
 */
package app.bank.model

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import java.io.Serializable

class ErrorResponse : Serializable {

    @field:SerializedName("error_id")   private var errorId: Int? = null
    @field:SerializedName("error_text") private var errorText: String? = null

    companion object {
        /** Builds a JSON body with `pin`, `mrek_id` and `amount`. */
        fun buildPinBody(mrekId: Int?, amount: Double?, pin: String?): JsonObject {
            val body = JsonObject()
            body.addProperty("pin", pin)
            body.addProperty("mrek_id", mrekId)
            body.addProperty("amount", amount)
            return body
        }
    }
}
