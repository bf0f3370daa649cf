package app.payment.model2

import com.google.gson.JsonObject
import java.io.Serializable
import json.JsonField

class CardDetail : Serializable {
    @field:JsonField("xcoid")
    val xcoid: String? = null
    @field:JsonField("bank_name")
    val bankName: String? = null
    @field:JsonField("card_number")
    val cardNumber: String? = null
    @field:JsonField("daily_limit")
    val dailyLimit: String? = null

    companion object {
        /**
         * Builds the same body as DeleteCardRequest.createBody, one mbcaokdbcard_id property,
         * ignoring this instance's fields.
         */
        fun createBody(
            dbcardId: Long?,
        ): JsonObject = JsonObject().apply {
            addProperty("mbcaokdbcard_id", dbcardId)
        }
    }
}
