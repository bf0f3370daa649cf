/*
 * Holds one recommended voucher for a list screen, with its prices, its program and a nested list
 * of other vouchers, and builds the paging request for that list. The prices stay private and
 * reach screens through the two format methods. isEzeePoint compares the program id with a
 * constant from Point on each read.
 */
package com.telvilor.main.dranoto.model

import com.google.gson.annotations.SerializedName
import com.telvilor.main.model.Point
import com.google.gson.JsonObject
import app.util.formatCurrency
import java.io.Serializable
import java.util.ArrayList

class DranoToForYou : Serializable {

    @SerializedName("mevoucher_id")
    var mevoucherId: Long = 0

    @SerializedName("mevoucher_name")
    var mevoucherName: String? = null

    @SerializedName("mevoucher_point_price")
    private var pointPrice = 0.0

    @SerializedName("mevoucher_header_url")
    var headerUrl: String? = null

    @SerializedName("mprogram_pgm_id")
    private var programId = 0L

    @SerializedName("mprogram_name")
    var programName: String? = null

    @SerializedName("count_other_dranoto")
    var otherDranotoCount = 0

    @SerializedName("other_dranoto")
    var otherEvouchers: ArrayList<OtherDranotoForYou>? = null

    @SerializedName("mevoucher_is_redeem_payment")
    var redeemPayment = false

    @SerializedName("mevoucher_is_cash_payment")
    var cashPayment = false

    /**
     * Nullable, so formatCashPrice can tell a price the server sent as null from a price of zero.
     */
    @SerializedName("mevoucher_cash_price")
    private var cashPrice: Double? = 0.0

    /**
     * Has no SerializedName key. It starts true and holds local display state.
     */
    var isVisible = true

    /**
     * A present price is prefixed with Rp and a space, while a null price gives an empty string
     * rather than a bare prefix.
     */
    fun formatCashPrice(): String = cashPrice?.let { "Rp ${formatCurrency(it)}" } ?: ""

    fun formatPointPrice(): String = formatCurrency(pointPrice)

    val isEzeePoint: Boolean
        get() = programId == Point.EZEEPOINT_PGM_ID_NUMBER

    companion object {
        /**
         * Uses the same fixed page size of 10 as the DranoTo purchase filter.
         */
        fun createListParams(page: Int): JsonObject {
            val params = JsonObject()
            params.addProperty("page", page)
            params.addProperty("row_per_page", 10)
            return params
        }
    }
}
