/*
 * Gson model of a card's number, design image URL, username and mobile, with a factory that wraps
 * a card number in a JSON request body.
 */
package card

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject

class CardInfo {
    @SerializedName(value = "mcustomercard_card_number") var cardNumber: String? = null
        private set
    @SerializedName(value = "mcarddesign_design_type_url") var cardDesignUrl: String? = null
        private set
    @SerializedName(value = "muser_username") var username: String? = null
        private set
    @SerializedName(value = "mcustomer_mobile") private var mobile: String? = null

    class CardInfoRequestFactory {
        /**
         * Unlike the card detail and card status factories, this one takes a non-null card number.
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
