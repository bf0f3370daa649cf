package card

import json.JsonField
import com.google.gson.JsonObject

/**
 * Fields are filled from the JSON keys named in each annotation. Setters are private, so outside
 * code can only read them.
 */
class CardInfo {
    @JsonField(value = "mcustomercard_card_number") var cardNumber: String? = null
        private set
    @JsonField(value = "mcarddesign_design_type_url") var cardDesignUrl: String? = null
        private set
    @JsonField(value = "muser_username") var username: String? = null
        private set
    @JsonField(value = "mcustomer_mobile") private var mobile: String? = null

    class CardInfoRequestFactory {
        /**
         * The body holds the single key "card_number".
         */
        fun createRequest(cardNumber: String): JsonObject {
            val json = JsonObject()
            json.addProperty("card_number", cardNumber)
            return json
        }
    }

    companion object {
        val requestFactory = CardInfoRequestFactory()
    }
}
