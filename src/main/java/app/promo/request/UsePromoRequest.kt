/*
 * Request body that applies a promo code with address, expedisi and payment ids; Gson omits null
 * fields unless serializeNulls is enabled.
 */
package app.promo.request

import com.google.gson.annotations.SerializedName

data class UsePromoRequest(
    @field:SerializedName("promo_code")
    private val promoCode: String?,
    @field:SerializedName("address_id")
    private val addressId: Int?,
    @field:SerializedName("expedisi_id")
    private val expedisiId: Int?,
    @field:SerializedName("payment_id")
    private val paymentId: Int?
)
