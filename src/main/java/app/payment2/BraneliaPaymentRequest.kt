package app.payment2

import co.JsonField
import java.io.Serializable

/**
 * Serializable, so it can travel in a Bundle; pin, isCashback and timeFrameId remain changeable
 * after construction.
 */
data class BraneliaPaymentRequest(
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
    @JsonField("pin")
    var pin:String,
    @JsonField("is_cashback")
    var isCashback:Boolean,
    @JsonField("timeframe_id")
    var timeFrameId:Int?
):Serializable
