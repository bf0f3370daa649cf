/*
 * Holds a voucher record mapped from JSON: card and voucher codes, merchant details, a balance and
 * timestamps in Unix seconds. It also turns the balance and the dates into display text. The
 * companion builds the card-number request body and keeps the status constants, which
 * isStatusThree compares with the stored status id. Setters are private, so values come only from
 * deserialization.
 */
package voucher3

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import java.io.Serializable
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Voucher : Serializable {
        @SerializedName("card_number")
        var cardNumber: String? = null
                private set

        @SerializedName("vc_code")
        var vcCode: String? = null
                private set

        @SerializedName("vc_name")
        var vcName: String? = null
                private set

        @SerializedName("vc_description")
        var vcDescription: String? = null
                private set

        @SerializedName("vc_status")
        private var vcStatus: String? = null

        @SerializedName("vc_status_id")
        private var vcStatusId: Int? = null

        @SerializedName("merchant_id")
        var merchantId: String? = null
                private set

        @SerializedName("merchant_name")
        private var merchantName: String? = null

        @SerializedName("merchant_logo_url")
        var merchantLogoUrl: String? = null
                private set

        @SerializedName("loyalty_tran_id")
        private var loyaltyTranId: String? = null

        @SerializedName("client_tran_id")
        private var clientTranId: String? = null

        @SerializedName("process_date")
        private var processDate: String? = null

        @SerializedName("vc_purchase_date_timestamp")
        private var vcPurchaseDateTimestamp: Long? = 0

        /**
         * Before any JSON is read this copies the purchase timestamp declared above, 0; Kotlin
         * runs these initializers top to bottom, so the order of declaration matters.
         */
        @SerializedName("vc_expired_timestamp")
        private var vcExpiredTimestamp: Long? = vcPurchaseDateTimestamp

        @SerializedName("balance")
        var balance: Double? = 0.0
                private set

        /**
         * Copied in the same way from vcExpiredTimestamp at construction, so it also starts at 0.
         */
        @SerializedName("process_date_timestamp")
        private var processDateTimestamp: Long? = vcExpiredTimestamp

        companion object FACTORY {

                fun buildCardNumberRequest(cardNumber: String?): JsonObject {
                        val json = JsonObject()
                        json.addProperty("card_number", cardNumber)
                        return json
                }

                /**
                 * Exposes the private constant 2 so callers can compare against it.
                 */
                fun getStatusTwo(): Int {
                        return STATUS_TWO
                }

                private val STATUS_TWO = 2
                private val STATUS_THREE = 3
        }

        /**
         * Uses the default locale's grouping and adds an "Rp " prefix, e.g. 15000.0 becomes "Rp
         * 15,000" where the grouping sign is a comma. If one of the caught exceptions is thrown,
         * the plain toString of the balance is returned instead.
         */
        fun formatBalance(): String? {
                try {
                        val numberFormat = NumberFormat.getNumberInstance(Locale.getDefault())
                        return "Rp " + numberFormat.format(balance)
                } catch (e: NumberFormatException) {
                        e.printStackTrace()
                } catch (e: ArithmeticException) {
                        e.printStackTrace()
                } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                }

                return balance.toString()
        }

        fun formatExpiredDate(): String {
                val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
                var date: Date? = null
                val expiredTimestamp = vcExpiredTimestamp
                if (expiredTimestamp != null) {
                        // The stored value is in seconds and Date takes milliseconds, so 1,700
                        // seconds become 1,700,000 ms.
                        date = Date(expiredTimestamp * 1000)
                }
                return sdf.format(date)
        }

        fun formatPurchaseDate(): String? {
                val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
                var date: Date? = null
                val purchaseTimestamp = vcPurchaseDateTimestamp
                if (purchaseTimestamp != null) {
                        // Same seconds-to-milliseconds step as the expiry date, printed as
                        // day/month/year with 24-hour time.
                        date = Date(purchaseTimestamp * 1000)
                }
                return sdf.format(date)
        }

        fun isStatusThree(): Boolean {
                // A null status id never equals 3, so a voucher without one gives false.
                return vcStatusId == STATUS_THREE
        }
}
