package app.order

import app.model.cashback.Cashback
import json.JsonField

/**
 * Inherits Serializable from Order, so Cashback must be serializable as well.
 */
class OrderDelivery : Order() {

    @JsonField("mexpedisi_name")
    var courierName: String? = null

    @JsonField("tord_packaging_price")
    var packagingPrice: Int = 0

    @JsonField("tord_penerima_hp")
    var receiverPhone: String? = null

    @JsonField("tord_penerima_nama")
    var receiverName: String? = null

    @JsonField("tord_pengiriman_alamat")
    var deliveryAddress: String? = null

    @JsonField("tord_pengiriman_catatan")
    var deliveryNote: String? = null

    @JsonField("tord_pay_fee")
    var payFee: Int = 0

    @JsonField("tord_pay_ref_id")
    var payRefId: String? = null

    @JsonField("tord_expedisi_resi")
    var courierReceipt: String? = null

    @JsonField("tord_promo_type_id")
    var promoTypeId: Int = 0

    @JsonField("tord_discount_amount")
    var discountAmount: Int = 0

    @JsonField("tord_promo_code")
    var promoCode: String? = null

    /**
     * Stays 0 until a value is assigned, like the inherited createdDate.
     */
    @JsonField("tord_delivery_date")
    var deliveryDate: Long = 0

    @JsonField("cashback")
    var cashback: Cashback? = null

    @JsonField("timeframe_name")
    var timeframeName: String? = null

    companion object

    /**
     * These test promoTypeId only. The default 0 matches none of them.
     */
    val isPromoTypeCode102 get() = promoTypeId == 102

    val isPromoTypeCode103 get() = promoTypeId == 103

    val isPromoTypeCode101 get() = promoTypeId == 101
}
