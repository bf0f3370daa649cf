package app.promo.request

import json.JsonField

/**
 * Request body with the single key promo_code, set only at construction.
 */
data class GetPromoRequest(
    @field:JsonField("promo_code")
    private val promoCode: String?
)
