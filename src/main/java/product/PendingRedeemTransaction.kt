package product

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * The pending transaction a till sent to be confirmed with the card PIN
 * (Card/GetPendingTransactionRedeem).
 */
class PendingRedeemTransaction {

    /** What is redeemed, shown as the screen's title. */
    @SerializedName("title")
    var title: String? = null

    /** Whether the PIN entry and its buttons are shown for this transaction. */
    @SerializedName("is_title_visible")
    var isTitleVisible: Boolean = false

    /** The merchant whose till sent the redeem. */
    @SerializedName("merchant_name")
    var merchantName: String? = null

    /** The store of that merchant. */
    @SerializedName("store_name")
    var storeName: String? = null

    /** The kind of transaction, e.g. "Penukaran". */
    @SerializedName("transaction_type_name")
    var transactionTypeName: String? = null

    /** When the till sent it. */
    @SerializedName("transaction_date")
    var transactionDate: String? = null

    /** The card the redeem is charged to. */
    @SerializedName("card_number")
    var cardNumber: String? = null

    /** What is redeemed from the card: points or a voucher. */
    @SerializedName("loyalty_type_name")
    var loyaltyTypeName: String? = null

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
