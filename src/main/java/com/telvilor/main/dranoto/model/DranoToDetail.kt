package com.telvilor.main.dranoto.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import outlet.model.Store
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

/**
 * One voucher the user owns, as its detail screen shows it: the code to show at the store, its
 * state (used, swiped, expired, transferred), the store it was used at, the stores it can be used
 * at, and how a store validates it (store QR or store PIN).
 */
class DranoToDetail : Serializable {

    @SerializedName("tevoucher_id")
    var tevoucherId: Long = 0

    @SerializedName("mevoucher_id")
    var dranotoId: Long = 0

    @SerializedName("tevouchercart_code")
    var cartCode: String? = null

    @SerializedName("tevoucher_code")
    var code: String? = null

    @SerializedName("mevoucher_name")
    var name: String? = null

    @SerializedName("mevoucher_header_url")
    var headerUrl: String? = null

    @SerializedName("mevoucher_type_id")
    private var typeId = 0

    @SerializedName("mevoucher_is_closed_loop")
    private var closedLoop = false

    @SerializedName("mevoucher_is_need_store_pin")
    var needsStorePin = false

    @SerializedName("mevoucherparent_storevalidation_id")
    private var storeValidationId = 0

    @SerializedName("moutlet_is_need_bill_amount")
    var needsBillAmount = false

    @SerializedName("tevoucher_is_used")
    var isUsed = false

    @SerializedName("tevoucher_is_swiped")
    var isSwiped = false

    @SerializedName("is_expired")
    var isExpired = false

    @SerializedName("tevoucher_is_transfered")
    var isTransfered = false

    @SerializedName("is_sender")
    var isSender = false

    @SerializedName("is_receiver")
    var isReceiver = false

    @SerializedName("is_rate")
    var isRate = false

    @SerializedName("dranoto_receiver")
    var receiver: DranoToReceiver? = null

    @SerializedName("dranoto_sender")
    var sender: DranoToSender? = null

    @SerializedName("tevoucher_trf_notes")
    var trfNotes: String? = null

    @SerializedName("dranoto_store")
    var store: Store? = null

    @SerializedName("dranoto_stores")
    val stores: ArrayList<Store>? = null

    @SerializedName("timestamp_tevoucher_created_date")
    private var createdDate = 0L

    @SerializedName("timestamp_tevoucher_swiped_date")
    private var swipedDate = 0L

    @SerializedName("timestamp_mevoucher_end_date")
    private var endDate = 0L

    /**
     * Closed-loop vouchers get a red HTML prefix, so this text is rendered as HTML.
     */
    val displayName: String?
        get() = if (closedLoop) "<font color='red'>EXCLUSIVE </font>" + name else name

    /**
     * Type 102 vouchers are shown as a code only; they are not redeemed from this screen.
     */
    val isTypeId102: Boolean
        get() = typeId == 102

    /**
     * The store proves the redeem with its QR code.
     */
    val isValidationType101: Boolean
        get() = storeValidationId == 101

    /**
     * The store proves the redeem with its PIN.
     */
    val isValidationType102: Boolean
        get() = storeValidationId == 102

    val createdDateText: String
        get() = format(createdDate, "dd MMMM yyyy HH:mm")

    val endDateText: String
        get() = format(endDate, "dd MMMM yyyy")

    val swipedDateText: String
        get() = format(swipedDate, "dd MMMM yyyy HH:mm")

    private fun format(seconds: Long, pattern: String): String {
        return SimpleDateFormat(pattern).format(Date(seconds * 1000))
    }

    companion object {

        fun buildIdParams(tevoucherId: Long): JsonObject {
            val params = JsonObject()
            params.addProperty("tevoucher_id", tevoucherId)
            return params
        }

        /**
         * Marks the voucher used; the bill amount is sent for outlets that need it (0 otherwise).
         */
        fun buildBillParams(detail: DranoToDetail, billAmount: Long): JsonObject {
            val params = buildIdParams(detail.tevoucherId)
            params.addProperty("bill_amount", billAmount)
            return params
        }

        /**
         * As buildBillParams, with the PIN the store typed on the user's phone.
         */
        fun buildPinBillParams(detail: DranoToDetail, storePin: String, billAmount: Long): JsonObject {
            val params = buildBillParams(detail, billAmount)
            params.addProperty("store_pin", storePin)
            return params
        }

        /**
         * As buildBillParams, at the store whose QR code the user scanned.
         */
        fun createRequestRedeemAmount(detail: DranoToDetail?, storeNou: Long, billAmount: Long): JsonObject {
            val params = buildIdParams(detail?.tevoucherId ?: 0)
            params.addProperty("bill_amount", billAmount)
            params.addProperty("store_nou", storeNou)
            return params
        }
    }
}
