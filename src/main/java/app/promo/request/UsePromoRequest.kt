package app.promo.request

import json.JsonField

/**
 * Every field is nullable; the JSON keys are the snake_case names in the annotations.
 */
data class UsePromoRequest(
    @field:JsonField("promo_code")
    private val promoCode: String?,
    @field:JsonField("address_id")
    private val addressId: Int?,
    @field:JsonField("expedisi_id")
    private val expedisiId: Int?,
    @field:JsonField("payment_id")
    private val paymentId: Int?
)
