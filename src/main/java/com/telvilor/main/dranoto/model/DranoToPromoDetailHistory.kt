package com.telvilor.main.dranoto.model

import com.google.gson.annotations.SerializedName

/**
 * Adds the per-request quantity and payment total to the promo fields read from dranoto_detail.
 */
class DranoToPromoDetailHistory : DranoToPromoDetail() {

    @SerializedName("tevoucherreq_total_qty")
    var totalQty = 0L

    @SerializedName("tevoucherreq_total_payment_value")
    private var totalPaymentValue = 0L

    /** The voucher's name and the quantity bought, as the history detail screen reads them. */
    val name: String? get() = mevoucherName

    val quantity: Long get() = totalQty
}
