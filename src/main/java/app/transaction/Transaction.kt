/*
 * Holds one loyalty transaction as Gson maps it from JSON, and is Serializable for passing between
 * components. Derived properties classify it by method id and loyalty type. The voucher and coupon
 * checks also require the matching object to be present. The format methods render amounts with
 * Italian-style grouping, and the companion builds the small request bodies for queries by card
 * number or by loyalty transaction id.
 */
package app.transaction

import com.google.gson.annotations.SerializedName
import com.telvilor.main.model.Point
import com.google.gson.JsonObject
import coupon.Coupon
import java.io.Serializable
import java.text.NumberFormat
import java.util.Date
import java.util.Locale
import voucher3.Voucher

class Transaction : Serializable {

    @SerializedName("transaction_qty")
    var transactionQty: Int = 0
        private set

    @SerializedName("voucher")
    var voucher: Voucher? = null
        private set

    @SerializedName("transaction_method_id")
    private var transactionMethodId: Int = 0

    @SerializedName("loyalty_type_id")
    private var loyaltyTypeId: Int = 0

    @SerializedName("transaction_id")
    var transactionId: String? = null
        private set

    @SerializedName("store_name")
    var storeName: String? = null
        private set

    @SerializedName("merchant_id")
    private var merchantId: String? = null

    @SerializedName("coupon")
    var coupon: Coupon? = null
        private set

    @SerializedName("pgm_info")
    var pgmInfo: Point? = null
        private set

    /**
     * Seconds since the epoch; transactionDateTime multiplies it by 1000.
     */
    @SerializedName("transaction_date")
    var transactionDate: Long = 0
        private set

    @SerializedName("transaction_value")
    private var transactionValue: Double = 0.toDouble()

    @SerializedName("balance_before")
    private var balanceBefore: Double = 0.toDouble()

    @SerializedName("balance_after")
    private var balanceAfter: Double = 0.toDouble()

    @SerializedName("card_number_transfered")
    var cardNumberTransfered: String? = null
        private set

    @SerializedName("card_number")
    private var cardNumber: String? = null

    @SerializedName("transaction_type_name")
    var transactionTypeName: String? = null
        private set

    @SerializedName("loyalty_type_name")
    var loyaltyTypeName: String? = null
        private set

    @SerializedName("transaction_type_id")
    private var transactionTypeId: Int = 0

    @SerializedName("merchant_name")
    var merchantName: String? = null
        private set

    @SerializedName("merchant_logo_url")
    var merchantLogoUrl: String? = null
        private set

    val transactionDateTime: Date
        get() = Date(transactionDate * 1000)

    val isLoyaltyMethod: Boolean
        get() = transactionMethodId == METHOD_LOYALTY

    val isPointType: Boolean
        get() = loyaltyTypeId == TYPE_POINT

    /**
     * False when pgmInfo is null; otherwise true whenever its isEzeePoint value is non-null.
     */
    val hasEzeePointInfo: Boolean
        get() = pgmInfo?.isEzeePoint != null


    /**
     * Also controls the "Rp " prefix in both format methods, so a type-2 record without a voucher
     * object is shown without it.
     */
    val isVoucherType: Boolean
        get() = loyaltyTypeId == TYPE_VOUCHER && voucher != null

    val isCouponTransaction: Boolean
        get() = loyaltyTypeId == TYPE_COUPON && coupon != null


    /**
     * Locale.ITALY uses dot grouping and comma decimals, so 15000.5 becomes "15.000,5", or "Rp
     * 15.000,5" for vouchers. The string starts as Double.toString ("15000.5"), and that value is
     * kept if the caught exception is thrown.
     */
    fun formatTransactionValue(): String {
        var strTranValue = transactionValue.toString()
        try {
            val nf = NumberFormat.getNumberInstance(Locale.ITALY)
            strTranValue = nf.format(transactionValue)
            if (isVoucherType) strTranValue = "Rp $strTranValue"
            else strTranValue += ""
        } catch (ex: NumberFormatException) {
            ex.printStackTrace()
        }

        return strTranValue
    }

    /**
     * Follows the same rules as formatTransactionValue but on balanceAfter.
     */
    fun formatBalanceAfter(): String {
        var strBalAfter = balanceAfter.toString()
        try {
            val nf = NumberFormat.getNumberInstance(Locale.ITALY)
            strBalAfter = nf.format(balanceAfter)
            if (isVoucherType) strBalAfter = "Rp $strBalAfter"
            else strBalAfter += ""
        } catch (ex: NumberFormatException) {
            ex.printStackTrace()
        }

        return strBalAfter
    }

    /**
     * Loyalty type ids 1, 2 and 3 are matched against loyaltyTypeId, and 1001 against
     * transactionMethodId.
     */
    companion object RequestFactory {

        // Loyalty type IDs
        private val TYPE_POINT = 1
        private val TYPE_VOUCHER = 2
        private val TYPE_COUPON = 3

        private val METHOD_LOYALTY = 1001

        /**
         * A null card number is written as JSON null.
         */
        fun createCardNumberParams(cardNumber: String?): JsonObject {
            val args = JsonObject()
            args.addProperty("card_number", cardNumber)
            return args
        }

        /**
         * Builds a body with a single key; a null id becomes JSON null.
         */
        fun createLoyaltyTranParams(loyaltyTranId: String?): JsonObject {
            val args = JsonObject()
            args.addProperty("loyalty_tran_id", loyaltyTranId)
            return args
        }
    }
}
