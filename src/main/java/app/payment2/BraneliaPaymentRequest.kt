/*
 * Request body whose JSON keys come from the SerializedName annotations instead of the property
 * names. It is Serializable, so it can be put in a Bundle. pin, isCashback and timeFrameId are
 * vars and can be changed after construction.
 */
package app.payment2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BraneliaPaymentRequest(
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
    @SerializedName("pin")
    var pin:String,
    @SerializedName("is_cashback")
    var isCashback:Boolean,
    @SerializedName("timeframe_id")
    var timeFrameId:Int?
):Serializable
