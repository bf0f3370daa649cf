/*
 * Holds one purchased voucher as Gson reads it from the API, plus two local fields, and builds the
 * JSON request bodies for listing purchases and redeeming vouchers. Most server flags stay
 * private. Screens read them through the isExpired, isUsed and isSwiped getters or the format
 * methods, which turn second-based timestamps into display strings. The companion builds a new
 * request object on every call, so no state is shared between requests.
 */
package com.telvilor.main.dranoto.model

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import com.google.gson.JsonArray
import outlet.model.Outlet
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

class DranoTo : Serializable {

    /**
     * Timestamps here are seconds since the epoch, and the format methods multiply them by 1000 to
     * get the milliseconds Date expects.
     */
    @SerializedName("timestamp_tevoucher_created_date")
    private var createdDate = 0L

    @SerializedName("timestamp_tevoucher_used_date")
    private var usedDate = 0L

    @SerializedName("tevoucher_is_transfered")
    var isTransfered = false

    @SerializedName("is_sender")
    var isSender = false

    @SerializedName("is_receiver")
    var isReceiver = false

    @SerializedName("mevoucher_is_closed_loop")
    private var closedLoop = false

    @SerializedName("mevoucher_is_need_store_pin")
    private var needStorePin = false

    @SerializedName("mevoucher_is_redeem_payment")
    private var redeemPayment = false

    @SerializedName("mevoucher_is_cash_payment")
    private var cashPayment = false

    @SerializedName("mevoucherparent_storevalidation_id")
    private var storeValidationId = 0

    @SerializedName("moutlet_is_need_bill_amount")
    private var needBillAmount = false

    @SerializedName("is_rate")
    var rate = false

    /**
     * selected and quantity carry no SerializedName key and hold local state.
     */
    var isSelected = false

    var quantity: Int = 0

    @SerializedName("tevoucher_id")
    var tevoucherId: Long = 0

    @SerializedName("mevoucher_id")
    var mevoucherId: Long = 0

    @SerializedName("mevoucher_name")
    var mevoucherName: String? = null

    @SerializedName("mevoucher_value")
    private var mevoucherValue = 0.0

    @SerializedName("mevoucher_header_url_full")
    private var headerUrlFull: String? = null

    @SerializedName("mevoucher_header_url")
    var headerUrl: String? = null

    @SerializedName("mevoucher_desc")
    private var desc: String? = null

    @SerializedName("tevoucher_is_used")
    private var used = false

    @SerializedName("tevoucher_is_swiped")
    private var swiped = false

    @SerializedName("timestamp_tevoucher_swiped_date")
    private var swipedDate = 0L

    @SerializedName("is_expired")
    private var expired = false

    @SerializedName("timestamp_tevoucher_expired")
    private var expiredDate = 0L

    @SerializedName("dranoto_outlet")
    var outlet: Outlet? = null

    // Beware of "!" when trying to access nullable type
    @SerializedName("timestamp_mevoucher_start_date")
    private var startDate : Long? = 0L

    // Beware of "!" when trying to access nullable type
    @SerializedName("timestamp_mevoucher_end_date")
    private var endDate: Long? = startDate

    /**
     * Returns an empty string when endDate is null. Otherwise it formats in the device's default
     * locale and time zone, since SimpleDateFormat is built without either.
     */
    fun formatEndDate(): String {
        return endDate?.let { SimpleDateFormat("dd MMMM yyyy").format(Date(it * 1000)) } ?: ""
    }

    /**
     * Unlike formatEndDate, expiredDate is non-null, so a value of 0 formats as the epoch day
     * rather than as an empty string.
     */
    fun formatExpiredDate(): String {
        return SimpleDateFormat("dd MMMM yyyy").format(Date(expiredDate * 1000))
    }

    /**
     * Picks usedDate once the voucher is used and createdDate otherwise, and adds the time of day
     * to the pattern.
     */
    fun formatCreatedOrUsedDate(): String {
        return SimpleDateFormat("dd MMMM yyyy HH:mm:ss").format(Date((if (isUsed) usedDate else createdDate) * 1000))
    }

    val isExpired: Boolean
        get() = expired

    val isUsed: Boolean
        get() = used

    val isSwiped: Boolean
        get() = swiped

    companion object {

        private val datePattern: String = "yyyy-MM-dd"
        /**
         * Sent as dranoto_stage on every filter request, and no caller can change it.
         */
        private val stage: Int = 4

        /**
         * A null bound is sent as JSON null, and a set bound is reduced to its yyyy-MM-dd day in
         * the default time zone. Every page asks for 10 rows.
         */
        fun createFilterParams(dateFrom: Date?, dateTo: Date?, page: Int): JsonObject {
            val params = JsonObject()
            params.addProperty("dranoto_stage", stage)
            params.addProperty("date_purchase_from", if (dateFrom == null) null else SimpleDateFormat(datePattern).format(dateFrom))
            params.addProperty("date_purchase_to", if (dateTo == null) null else SimpleDateFormat(datePattern).format(dateTo))
            params.addProperty("page", page)
            params.addProperty("row_per_page", 10)
            return params
        }

        /**
         * list_voucher_id is left out entirely when dranoToIds is null, while an empty list sends
         * []. Null strings are sent as JSON null.
         */
        fun createRedeemParams(dranoToIds: ArrayList<Long>?, password: String?, mobilePhone: String?, notes: String?): JsonObject {
            val params = JsonObject()
            if (dranoToIds != null) {
                val dranoToIdsArray = JsonArray()
                for (dranoToId in dranoToIds) {
                    dranoToIdsArray.add(dranoToId)
                }
                params.add("list_voucher_id", dranoToIdsArray)
            }
            params.addProperty("password", password)
            params.addProperty("mobile_phone", mobilePhone)
            params.addProperty("notes", notes)
            return params
        }
    }
}
