/*
 * Gson-mapped model of one entry with its flags, names, expiry and nested DranoTo list, plus a
 * helper that builds paged purchase-history query bodies. Fields are read-only from outside
 * through private setters and are filled by reflection; only isChecked can be written freely.
 */
package com.telvilor.main.dranoto.model

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import outlet.model.Outlet
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

class DranoToSegregation : Serializable {

    @SerializedName("tevoucher_is_swiped")
    var isSwiped: Boolean = false
        private set

    @SerializedName("tevoucher_cart_id")
    private var cartId: Long = 0

    @SerializedName("tevoucher_id")
    private var tevoucherId: Long = 0

    @SerializedName("mevoucher_id")
    var mevoucherId: Long = 0
        private set

    @SerializedName("qty")
    private var qty: Int = 0

    @SerializedName("mevoucher_name")
    var mevoucherName: String? = null
        private set

    @SerializedName("mevoucher_header_url")
    var headerUrl: String? = null
        private set

    @SerializedName("tevoucher_expired")
    private var dranotoExpired: Long = 0

    @SerializedName("tevoucher_is_transfered")
    var isTransfered : Boolean = false
        private set

    @SerializedName("is_sender")
    var isSender : Boolean = false
        private set

    @SerializedName("is_receiver")
    var isReceiver : Boolean = false
        private set

    @SerializedName("tevoucher_created_date")
    private var createdDate: Long = 0

    @SerializedName("mevoucher_outlet_nou")
    private var outletNou: Long = 0

    @SerializedName("mmerchant_id")
    private var merchantId: String? = null

    @SerializedName("dranoto_outlet")
    private var outlet: Outlet? = null

    @SerializedName("dranoto_segregation")
    var segregation: ArrayList<DranoTo>? = null
        private set

    /**
     * Has no SerializedName, so it keeps its default of true unless the JSON carries a key
     * matching its own field name.
     */
    var isChecked : Boolean = true

    /**
     * Multiplies the stored seconds by 1000 to get milliseconds (86400 becomes 86400000), then
     * formats with the device's default locale and time zone.
     */
    fun formatExpiredDate(): String {
        val dateFormat = SimpleDateFormat("dd MMMM yyyy")
        // the expiry is given in seconds
        val expiredDate = dranotoExpired * 1000
        return dateFormat.format(Date(expiredDate))
    }

    companion object {
        val dateFormat = "yyyy-MM-dd"
        /**
         * Null dates are still written, as JSON null, so both date keys are always present. Rows
         * per page is fixed at 10, and page is passed through unchanged.
         */
        fun createPurchaseParams(dateFrom: Date?, dateTo: Date?, page: Int): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("date_purchase_from", if (dateFrom == null) null else SimpleDateFormat(dateFormat).format(dateFrom))
            jsonObject.addProperty("date_purchase_to", if (dateTo == null) null else SimpleDateFormat(dateFormat).format(dateTo))
            jsonObject.addProperty("page", page)
            jsonObject.addProperty("row_per_page", 10)
            return jsonObject
        }
    }
}
