/*
 * Gson model of one transaction history entry. Its getters turn the raw statusId and transType
 * into flags by comparing them with the companion constants, and turn transDate into a Date and a
 * short label. The companion also builds the JSON request bodies for fetching history by month, by
 * page, or for one transaction id.
 */
package com.telvilor.main.model

import android.text.TextUtils
import app.util.formatWithPattern
import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import java.io.Serializable
import java.util.Date

/**
 * History model
 */
class History : Serializable {

    //field key json = trans id code
    @SerializedName("trans_id_code")
    var transIdCode: String? = null

    //field key json = trans id
    @SerializedName("trans_id")
    var transId: String? = null

    //field key json = type
    @SerializedName("type")
    var type: Int = 0

    //field key json = trans type
    @SerializedName("trans_type")
    var transType: String? = null

    //field key json = title
    @SerializedName("title")
    var title: String? = null

    //field key json = product name
    @SerializedName("product_name")
    var productName: String? = null

    //field key json = trans date
    @SerializedName("trans_date")
    var transDate: Long = 0

    //orientir untuk menampilkan bulan dan tahun
    var isDateShow: Boolean = false

    //field key json = currency value
    @SerializedName("currency_value")
    var value: String? = null

    //field key json = status id // 1 = In Progress, 2 = Success, 3 = Refund, 4 = Canceled
    @SerializedName("status_id")
    var statusId: Int = 0

    //field key json = status name
    @SerializedName("status_name")
    var statusName: String? = null

    //field key json = expired date
    @SerializedName("expired_date")
    var expiredDate: Long? = null

    /**
     * Each status getter compares statusId with one companion code, so at most one of them is true
     * for an entry. The Boolean? type never actually yields null.
     */
    val isSuccess: Boolean?
        get() = SUCCESS == statusId

    val isRefund: Boolean?
        get() = REFUND == statusId

    val isCanceled: Boolean?
        get() = CANCELED == statusId

    val isInProgress: Boolean?
        get() = IN_PROGRESS == statusId

    /**
     * transDate is read as seconds since the epoch and multiplied by 1000 for Date's milliseconds,
     * so 1000 becomes 1,000,000 ms.
     */
    val transDateInDate: Date
        get() = Date((transDate * 1000))

    val transDateInString: String
        get() {
            val date = transDateInDate
            // The pattern holds only day and month, so entries from different years can give the
            // same label.
            return formatWithPattern(date, "dd MMM")
        }

    val isPaid: Boolean?
        get() = PAID == statusId

    val isWaitingForPayment: Boolean?
        get() = WAITING_FOR_PAYMENT == statusId

    /**
     * TextUtils.equals is false for a null transType against these non-null codes, so an entry
     * with no type matches none of the type getters.
     */
    val isLoyalty: Boolean
        get() = TextUtils.equals(transType, TRANS_LOYALTY)

    val isPPOB: Boolean
        get() = TextUtils.equals(transType, TRANS_PPOB)

    val isDranoTo: Boolean
        get() = TextUtils.equals(transType, TRANS_DRANOTO)

    /**
     * isLanmeRix is true for the TRANS_GAME_VOUCHER code "1004".
     */
    val isLanmeRix: Boolean
        get() = TextUtils.equals(transType, TRANS_GAME_VOUCHER)

    val isPaymentExpired: Boolean?
        get() = PAYMENT_EXPIRED == statusId

    companion object {

        /**
         * These are the statusId values. The field comment lists 1 to 4, and 7, 8 and 9 are also
         * checked by getters.
         */
        const val WAITING_FOR_PAYMENT = 7

        const val PAYMENT_EXPIRED = 9

        const val IN_PROGRESS = 1

        const val SUCCESS = 2

        const val REFUND = 3

        const val CANCELED = 4

        const val PAID = 8


        val LOYALTY = 1

        val PPOB = 2

        val DRANOTO = 3


        const val TRANS_LOYALTY = "1000"

        const val TRANS_PPOB = "1001"

        const val TRANS_DRANOTO = "1002"

        const val TRANS_STATUS = "1003"

        const val TRANS_GAME_VOUCHER = "1004"

        /**
         * A null month or year is still written, as a JSON null value under its key.
         */
        fun createRequestByMonth(month: Int?, year: Int?): JsonObject {
            val request = JsonObject()
            request.addProperty("month", month)
            request.addProperty("year", year)
            return request
        }

        /**
         * The page size is fixed at 15, so page 2 gives {"page":2,"row_per_page":15}.
         */
        fun createRequest(page: Int?): JsonObject {
            val request = JsonObject()
            request.addProperty("page", page)
            request.addProperty("row_per_page", 15)
            return request
        }

        /**
         * The id is sent under tran_id, which differs from the trans_id key read from responses.
         */
        fun createRequest(invoiceID: String?): JsonObject {
            val request = JsonObject()
            request.addProperty("tran_id", invoiceID)
            return request
        }
    }
}
