package app.payment2

import co.JsonField

/**
 * Only promocode and timeFrameId are nullable; all other fields are required.
 */
data class PaymentBCARequest(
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
