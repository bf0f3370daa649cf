package app.promo.request

import json.JsonField

/**
 * Request body whose JSON key is bannerId, not id.
 */
data class PromoBannerDetailRequest(
    @field:JsonField("bannerId")
    private val id: Int
)
