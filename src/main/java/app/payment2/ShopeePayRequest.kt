package app.payment2

import co.JsonField

/**
 * Apart from promocode and timeFrameId, every field must be given.
 */
data class ShopeePayRequest(
    @JsonField("address_id")
    val addressId:Int,
    @JsonField("date_kirim")
    val date:String,
    @JsonField("payment_id")
    val paymentId:Int,
    @JsonField("promo_code")
    val promocode:String?,
    @JsonField("expedisi_id")
    val shippingId:Int,
    @JsonField("is_cashback")
    val isCashback:Boolean,
    @JsonField("timeframe_id")
    val timeFrameId:Int?
)
