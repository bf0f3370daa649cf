/*
 * Gson model of a card's number, bank and daily limit, with a helper that builds a JSON request
 * body holding a card id.
 */
package app.payment.model2

import com.google.gson.JsonObject
import java.io.Serializable
import com.google.gson.annotations.SerializedName

class CardDetail : Serializable {
    @field:SerializedName("xcoid")
    val xcoid: String? = null
    @field:SerializedName("bank_name")
    val bankName: String? = null
    @field:SerializedName("card_number")
    val cardNumber: String? = null
    @field:SerializedName("daily_limit")
    val dailyLimit: String? = null

    companion object {
        /**
         * Builds an object with one key, mbcaokdbcard_id; a null id is stored as JSON null, so the
         * key is still present.
         */
        fun createBody(
            dbcardId: Long?,
        ): JsonObject = JsonObject().apply {
            addProperty("mbcaokdbcard_id", dbcardId)
        }
    }
}
