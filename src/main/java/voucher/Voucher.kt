/*
 * Models a voucher read from JSON through the Gson @SerializedName keys. Timestamps are stored in
 * seconds and turned into "dd/MM/yyyy HH:mm:ss" strings using the default time zone. The balance
 * is formatted with Italian grouping, and the status id is compared against a companion constant.
 */
package voucher

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Voucher : Serializable {

    @SerializedName(value = "vc_code")
    val vcCode: String? = null

    @SerializedName(value = "card_number")
    val cardNumber: String? = null

    @SerializedName(value = "client_tran_id")
    private val clientTran_id: String? = null

    @SerializedName(value = "loyalty_tran_id")
    private val loyaltyTran_id: String? = null

    @SerializedName(value = "vc_name")
    val vcName: String? = null

    @SerializedName(value = "vc_description")
    val vcDescription: String? = null

    @SerializedName(value = "vc_purchase_date_timestamp")
    private val vcPurchaseDateTimestamp: Long? = 0L

    @SerializedName(value = "vc_expired_timestamp")
    private val vcExpiredTimestamp: Long? = null

    @SerializedName(value = "vc_status")
    private val vcStatus: String? = null

    @SerializedName(value = "vc_status_id")
    private val vcStatusId: Int? = 0

    @SerializedName(value = "merchant_id")
    val merchantId: String? = null

    @SerializedName(value = "merchant_name")
    private val merchantName: String? = null

    @SerializedName(value = "merchant_logo_url")
    val merchantLogoUrl: String? = null

    @SerializedName(value = "process_date")
    private val processDate: String? = null

    /**
     * Copies vcPurchaseDateTimestamp at construction, when it is still 0L because it is declared
     * above. A purchase timestamp filled in later from JSON does not change this field.
     */
    @SerializedName(value = "process_date_timestamp")
    private val processDateTimestamp: Long? = vcPurchaseDateTimestamp

    @SerializedName(value = "balance")
    val balance: Double? = 0.0

    fun getExpiredDatetime(): String {
        // Seconds are multiplied by 1000 to get milliseconds, so 1 becomes 1000 ms. A missing
        // timestamp makes the whole chain null.
        val expiredDate = vcExpiredTimestamp?.times(1000)?.let { Date(it) }
        val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
        // A null expiry yields an empty string instead of a date.
        return expiredDate?.let { dateFormat.format(it) } ?: ""
    }

    fun getPurchaseDate(): String {

        // Uses the same seconds-to-milliseconds step as getExpiredDatetime.
        val purchaseDate = vcPurchaseDateTimestamp?.times(1000)?.let { Date(it) }
        val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm:ss")

        return dateFormat.format(purchaseDate)
    }

    val isRedeemed: Boolean
        get() = vcStatusId != null && vcStatusId == STATUS_REDEEMED

    fun formatBalance(): String {
        try {
            // The Italian locale groups with '.' and uses ',' for decimals, so 1234.5 becomes
            // "1.234,5".
            val numberFormat = NumberFormat.getNumberInstance(Locale.ITALY)
            // A null balance is passed as an Object, and NumberFormat rejects it with
            // IllegalArgumentException. That case is caught below and ends at the string fallback.
            return numberFormat.format(balance)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: ArithmeticException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

        // The fallback concatenates the raw value, so a null balance returns "null".
        return "" + balance
    }

    companion object {

        private val STATUS_REDEEMED = 3
        val STATUS_ACTIVE = 3

        fun buildCardNumberBody(cardNumber: String?): JsonObject {
            val body = JsonObject()
            // Gson stores a null card number as a JSON null rather than leaving out the key.
            body.addProperty("card_number", cardNumber)
            return body
        }
    }
}
