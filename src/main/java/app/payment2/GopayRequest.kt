/*
 * Gson request body with the same keys as BraneliaPaymentRequest except pin, all read-only. Gson
 * omits the nullable promocode and timeFrameId when they are null, unless null serialization is
 * enabled.
 */
package app.payment2

import com.google.gson.annotations.SerializedName

data class GopayRequest(
    @SerializedName("address_id")
    val addressId:Int,
    @SerializedName("date_kirim")
    val date:String,
    @SerializedName("payment_id")
    val paymentId:Int,
    @SerializedName("promo_code")
    val promocode:String?,
    @SerializedName("expedisi_id")
    val shippingId:Int,
    @SerializedName("is_cashback")
    val isCashback:Boolean,
    @SerializedName("timeframe_id")
    val timeFrameId:Int?
)
