/*
 * Holds one pending loyalty transaction read from JSON, turns its raw values into display strings,
 * and builds the request bodies that refer to it. The isPoint, isVoucher and isCoupon getters
 * decide its kind by comparing loyaltyTypeId with a constant and checking that the matching nested
 * object is present. transactionValueInString relies on isPoint to choose which value to show and
 * how to format it. The companion functions build Gson JsonObject bodies.
 */
package com.telvilor.main.model

import android.location.Location
import com.google.gson.JsonObject
import coupon.Coupon
import com.google.gson.annotations.SerializedName
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import voucher.Voucher

/**
 * Each property is filled from the JSON key named in its SerializedName annotation.
 */
class PendingTransaction {

    @SerializedName("transaction_id")
    var id: String? = null

    @SerializedName("merchant_id")
    var merchantId: String? = null

    @SerializedName("merchant_name")
    var merchantName: String? = null

    @SerializedName("merchant_logo_url")
    var merchantLogo: String? = null

    @SerializedName("store_name")
    var storeName: String? = null

    @SerializedName("loyalty_type_id")
    var loyaltyTypeId: Int = 0

    @SerializedName("loyalty_type_name")
    var loyaltyTypeName: String? = null

    @SerializedName("transaction_type_id")
    var transTypeId: Int = 0

    @SerializedName("transaction_type_name")
    var transTypeName: String? = null

    @SerializedName("transaction_date")
    var transactionDate: Long = 0

    @SerializedName("redeem_point_value")
    var redeemPointValue: Long = 0

    @SerializedName("redeem_vc_value")
    var redeemVCValue: Long = 0

    @SerializedName("card_number")
    var cardNumber: String? = null

    @SerializedName("voucher")
    var voucher: Voucher? = null

    @SerializedName("coupon")
    var coupon: Coupon? = null

    @SerializedName("pgm_info")
    var point: Point? = null

    // transactionDate is in seconds
    val transactionDateInDate: Date
        get() =  Date(transactionDate * 1000)

    /**
     * Formats through transactionDateInDate, so the conversion from seconds to milliseconds
     * happens only there. The pattern gives day, full month name, year and 24-hour time.
     */
    val transactionDateInString: String
        get() {
            val pendingTransactionDateFormat = SimpleDateFormat("dd MMMM yyyy HH:mm:ss")
            return pendingTransactionDateFormat.format(transactionDateInDate)
        }

    // Point values are shown as a plain number, other values in Rupiah
    val transactionValueInString: String
        get() {
            var value: String? = null
            try {
                // Only a point transaction shows redeemPointValue, meaning loyaltyTypeId 1 with
                // pgm_info present. Every other case, vouchers and coupons included, shows
                // redeemVCValue with the "Rp " prefix. For example, 15000 becomes "Rp 15,000"
                // under a US English default locale.
                value = if (isPoint) {
                    NumberFormat.getNumberInstance(Locale.getDefault()).format(redeemPointValue)
                } else {
                    "Rp " + NumberFormat.getNumberInstance(Locale.getDefault()).format(redeemVCValue)

                }
            } catch (e: NumberFormatException) {
                value = "-"
                e.printStackTrace()
            } finally {
                return value ?: ""
            }

        }

    val isPoint: Boolean
        get() = loyaltyTypeId == Point.LOYALTY_ID && point != null

    val isVoucher: Boolean
        get() = loyaltyTypeId == voucher3.Voucher.getStatusTwo() && voucher != null

    val isCoupon: Boolean
        get() = loyaltyTypeId == Coupon.STATUS_ACTIVE && coupon != null

    companion object {

        fun createRequest(pendingTransId: String?): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("pending_trans_id", pendingTransId)
            return jsonObject
        }

        /**
         * The id goes under "pendingtrans_id", unlike the "pending_trans_id" key in createRequest.
         * Gson writes a null transaction or id as JSON null. gps_location is added only when a
         * location is given, as "latitude,longitude" built from Double.toString, e.g. "1.5,2.25".
         */
        fun createRequestRedeem(transaction: PendingTransaction?, pin: String, location: Location?): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("card_pin", pin)
            jsonObject.addProperty("pendingtrans_id", transaction?.id)
            if (location != null)
                jsonObject.addProperty("gps_location", location.latitude.toString() + "," + location.longitude.toString())
            return jsonObject
        }
    }
}
