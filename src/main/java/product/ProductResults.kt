package product

import com.google.gson.JsonObject
import json.JsonField

/**
 * The pending transaction a till sent to be confirmed with the card PIN
 * (Card/GetPendingTransactionRedeem).
 */
class ProductResults {

    /** What is redeemed, shown as the screen's title. */
    @JsonField("title")
    var title: String? = null

    /** Whether the PIN entry and its buttons are shown for this transaction. */
    @JsonField("is_title_visible")
    var isTitleVisible: Boolean = false

    companion object {

        /** Body {"pending_trans_id": token}. */
        fun buildRequest(token: String?): JsonObject {
            val json = JsonObject()
            json.addProperty("pending_trans_id", token)
            return json
        }

        /** Body {"pendingtrans_id": token, "card_pin": pin}. */
        fun buildPinRequest(token: String?, pin: String): JsonObject {
            val json = JsonObject()
            json.addProperty("pendingtrans_id", token)
            json.addProperty("card_pin", pin)
            return json
        }
    }
}
