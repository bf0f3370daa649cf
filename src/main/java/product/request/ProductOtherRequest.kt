/*
 * Gson request body holding only a product id, sent as product_id.
 */
package product.request

import com.google.gson.annotations.SerializedName

data class ProductOtherRequest(
        @SerializedName("product_id")
        private var id: Int
)
