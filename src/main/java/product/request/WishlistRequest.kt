package product.request

import json.JsonField

/**
 * Uses the key prod_id, not product_id as the product requests do.
 */
data class WishlistRequest(
        @JsonField("prod_id")
        private val id: Int
)
