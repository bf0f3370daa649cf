/*
 * Gson model of a card's status code and flags, with a factory that builds the card-number request
 * body. Callers read the active, pro-ecard and six-digit-PIN state through the derived getters
 * rather than the raw fields.
 */
package card

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import java.io.Serializable

class CardStatus : Serializable {
    @SerializedName(value = "card_status") private var status: Int = 0
    @SerializedName(value = "card_status_desc") private var statusDesc: String? = null
    @SerializedName(value = "mmerchant_pro_ecard") private var proMerchantEcard: Boolean = false
    @SerializedName(value = "mmerchant_nou") var merchantNou: Long = 0
        private set
    @SerializedName(value = "is_pin_6_digit") private var is6DigitPin: Boolean = false

    val isActive: Boolean
        get() = STATUS_ACTIVE == this.status
    val isProMerchantEcard: Boolean
        get() = this.proMerchantEcard
    val isPin6Digit: Boolean
        get() = this.is6DigitPin

    class CardStatusRequestFactory {
        fun createRequest(cardNumber: String?): JsonObject {
            val json = JsonObject()
            json.addProperty("card_number", cardNumber)
            return json
        }
    }

    companion object {
        val requestFactory = CardStatusRequestFactory()
        private val STATUS_ACTIVE = 2
    }
}
