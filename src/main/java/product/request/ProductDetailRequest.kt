package product.request

import json.JsonField

/**
 * is_submit_search has no default, so every detail request must set it.
 */
data class ProductDetailRequest(
        @JsonField("product_id")
        private val id: Int,
        @JsonField("is_submit_search")
        private val submitSearch: Boolean
)
