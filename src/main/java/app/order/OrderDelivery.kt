/*
 * Extends Order with receiver, courier, fee, promo and cashback fields read by Gson from the same
 * JSON object as the inherited keys. Serializable through Order, so a non-null cashback must
 * itself be serializable when the object is serialized. The isPromoTypeCode properties compare
 * promoTypeId with fixed numbers, just as Order's flags do.
 */
package app.order

import app.model.cashback.Cashback
import com.google.gson.annotations.SerializedName

class OrderDelivery : Order() {

    @SerializedName("mexpedisi_name")
    var courierName: String? = null

    @SerializedName("tord_packaging_price")
    var packagingPrice: Int = 0

    @SerializedName("tord_penerima_hp")
    var receiverPhone: String? = null

    @SerializedName("tord_penerima_nama")
    var receiverName: String? = null

    @SerializedName("tord_pengiriman_alamat")
    var deliveryAddress: String? = null

    @SerializedName("tord_pengiriman_catatan")
    var deliveryNote: String? = null

    @SerializedName("tord_pay_fee")
    var payFee: Int = 0

    @SerializedName("tord_pay_ref_id")
    var payRefId: String? = null

    @SerializedName("tord_expedisi_resi")
    var courierReceipt: String? = null

    @SerializedName("tord_promo_type_id")
    var promoTypeId: Int = 0

    /**
     * Int, while the inherited totals are Long.
     */
    @SerializedName("tord_discount_amount")
    var discountAmount: Int = 0

    @SerializedName("tord_promo_code")
    var promoCode: String? = null

    /**
     * Stays 0 when the key is absent.
     */
    @SerializedName("tord_delivery_date")
    var deliveryDate: Long = 0

    @SerializedName("cashback")
    var cashback: Cashback? = null

    @SerializedName("timeframe_name")
    var timeframeName: String? = null

    companion object

    /**
     * If promoTypeId is none of 101, 102 or 103, all three flags are false.
     */
    val isPromoTypeCode102 get() = promoTypeId == 102

    val isPromoTypeCode103 get() = promoTypeId == 103

    val isPromoTypeCode101 get() = promoTypeId == 101
}
