/*
 * Gson body requesting one product, with a flag sent as is_submit_search.
 */
package product.request

import com.google.gson.annotations.SerializedName

data class ProductDetailRequest(
        @SerializedName("product_id")
        private val id: Int,
        @SerializedName("is_submit_search")
        private val submitSearch: Boolean
)
