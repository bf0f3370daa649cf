package com.telvilor.main.dranoto.model

import json.JsonField
import com.telvilor.main.model.Point
import com.google.gson.JsonObject
import app.util.formatCurrency
import java.io.Serializable
import java.util.ArrayList

class DranoToForYou : Serializable {

    @JsonField("mevoucher_id")
    var mevoucherId: Long = 0

    @JsonField("mevoucher_name")
    var mevoucherName: String? = null

    @JsonField("mevoucher_point_price")
    private var pointPrice = 0.0

    @JsonField("mevoucher_header_url")
    var headerUrl: String? = null

    @JsonField("mprogram_pgm_id")
    private var programId = 0L

    @JsonField("mprogram_name")
    var programName: String? = null

    @JsonField("count_other_dranoto")
    var otherDranotoCount = 0

    @JsonField("other_dranoto")
    var otherEvouchers: ArrayList<OtherDranotoForYou>? = null

    @JsonField("mevoucher_is_redeem_payment")
    var redeemPayment = false

    @JsonField("mevoucher_is_cash_payment")
    var cashPayment = false

    @JsonField("mevoucher_cash_price")
    private var cashPrice: Double? = 0.0

    /**
     * Has no JsonField key. It starts true and holds local display state.
     */
    var isVisible = true

    fun formatCashPrice(): String = cashPrice?.let { "Rp ${formatCurrency(it)}" } ?: ""

    fun formatPointPrice(): String = formatCurrency(pointPrice)

    /**
     * True only when programId equals Point.EZEEPOINT_PGM_ID_NUMBER.
     */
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
