/*
 * Maps a gift card record from JSON and is Serializable, so it can be passed whole. Its date
 * getters format the raw date fields through formatWithPattern. The companion builds request
 * bodies: a paged listing filtered by date range and status, the same listing with a feature code,
 * and a lookup by code. Each builder returns a new JsonObject.
 */
package com.telvilor.main.model.giftcard

import app.util.formatWithPattern

import com.google.gson.annotations.SerializedName

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

class Seltabex : Serializable {

    @SerializedName("gift_card_id")
    var id: Long = 0
    @SerializedName("status")
    var status: Int = 0
    @SerializedName("tran_id")
    var transId: Long = 0
    @SerializedName("qty")
    var qty: Int = 0
    @SerializedName("giftcard_name")
    var name: String? = null
    @SerializedName("giftcard_desc")
    var description: String? = null
    @SerializedName("giftcard_desc_detail")
    var descriptionDetail: String? = null
    @SerializedName("giftcard_design_url")
    var designUrl: String? = null
    @SerializedName("giftcard_value")
    var value: Long = 0
    @SerializedName("giftcard_exp")
    var expiredDate: Long = 0
    @SerializedName("giftcard_issued_date")
    var issuedDate: Long = 0
    @SerializedName("giftcard_user_type_id")
    var userTypeId: Long = 0
    @SerializedName("giftcard_is_claimed")
    var isClaimed: Boolean = false
    @SerializedName("giftcard_claimed_date")
    var claimedDate: Long = 0

    /**
     * Passes the stored expiredDate unchanged to formatWithPattern, using a day, full month name
     * and year pattern.
     */
    val expiredDateInString: String
        get() = formatWithPattern(expiredDate, "dd MMMM yyyy")

    /**
     * The date shown depends on the claim state. If isClaimed is true, claimedDate is used,
     * otherwise issuedDate. For example, a claimed card with claimedDate 0 still shows
     * claimedDate, not issuedDate.
     */
    val transactionDate: String
        get() = formatWithPattern(if (isClaimed) claimedDate else issuedDate, "dd MMMM yyyy HH:mm:ss")

    companion object {

        // A new SimpleDateFormat is made for each use because instances are not thread-safe, so no
        // formatter is shared between calls.
        private val DATE_FORMAT = "yyyy-MM-dd"

        fun createRequest(dateFrom: Date?, dateTo: Date?, page: Int, status: ArrayList<Int>): JsonObject {
            val param = JsonObject()
            // A null date goes to addProperty as a null String, which Gson stores as JSON null
            // rather than leaving the key out.
            param.addProperty("date_from", if (dateFrom == null) null else SimpleDateFormat(DATE_FORMAT).format(dateFrom))
            param.addProperty("date_to", if (dateTo == null) null else SimpleDateFormat(DATE_FORMAT).format(dateTo))
            param.addProperty("page", page)
            // The page size is fixed at 10. page is sent as given and is not checked.
            param.addProperty("row_per_page", 10)

            // The status codes are copied in order. Duplicates are kept, and an empty list sends
            // an empty array.
            val statusInJsonArray = JsonArray()
            for (statusSingle in status) {
                statusInJsonArray.add(statusSingle)
            }
            param.add("status", statusInJsonArray)

            return param
        }

        // Builds the same body as the first createRequest plus fitur_code. A null fiturCode is
        // written as JSON null.
        fun createRequestByFiturCode(dateFrom: Date?, dateTo: Date?, page: Int, status: ArrayList<Int>, fiturCode: Int?): JsonObject {
            val param = JsonObject()
            param.addProperty("date_from", if (dateFrom == null) null else SimpleDateFormat(DATE_FORMAT).format(dateFrom))
            param.addProperty("date_to", if (dateTo == null) null else SimpleDateFormat(DATE_FORMAT).format(dateTo))
            param.addProperty("page", page)
            param.addProperty("row_per_page", 10)
            param.addProperty("fitur_code", fiturCode)

            val statusInJsonArray = JsonArray()
            for (statusSingle in status) {
                statusInJsonArray.add(statusSingle)
            }
            param.add("status", statusInJsonArray)

            return param
        }

        // Builds a lookup body holding only the given code, with no date, paging or status fields.
        fun createRequest(code: String): JsonObject {
            val param = JsonObject()
            param.addProperty("kode_seltabex", code)

            return param
        }

        // The 33111 to 33116 group and the 100 to 102 group use separate ranges, so a value from
        // one group never equals one from the other.
        const val STORE = 33114
        const val DRANOTO = 33112
        const val PULSA = 33111
        const val PLN = 33113
        const val KAI = 33115
        const val GAME = 33116
        const val ACTIVE = 100
        const val EXPIRED = 101
        const val CLAIM = 102
    }
}
