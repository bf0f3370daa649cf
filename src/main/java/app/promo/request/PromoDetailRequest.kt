package app.promo.request

import json.JsonField

/**
 * Request body sending guid under the key guid; may be null.
 */
data class PromoDetailRequest(
    @field:JsonField("guid")
    private val guid: String?
)
