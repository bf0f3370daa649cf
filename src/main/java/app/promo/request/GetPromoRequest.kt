/*
 * Request body carrying one promo code, serialized by Gson under promo_code.
 */
package app.promo.request

import com.google.gson.annotations.SerializedName

data class GetPromoRequest(
    @field:SerializedName("promo_code")
    private val promoCode: String?
)
