package product.request

import json.JsonField

/**
 * Carries only product_id, under the same JSON key as ProductDetailRequest.
 */
data class ProductOtherRequest(
        @JsonField("product_id")
        private var id: Int
)
