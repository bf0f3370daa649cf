package com.telvilor.main.dranoto.model

import json.JsonField

/**
 * Adds the per-request quantity and payment total to the promo fields read from dranoto_detail.
 */
class DranoToPromoDetailHistory : DranoToPromoDetail() {

    @JsonField("tevoucherreq_total_qty")
    var totalQty = 0L

    @JsonField("tevoucherreq_total_payment_value")
    private var totalPaymentValue = 0L

    /** The voucher's name and the quantity bought, as the history detail screen reads them. */
    val name: String? get() = mevoucherName

    val quantity: Long get() = totalQty
}
