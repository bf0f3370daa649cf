/*
 * Gson request body holding one product id, serialised under the key prod_id.
 */
package product.request

import com.google.gson.annotations.SerializedName

data class WishlistRequest(
        @SerializedName("prod_id")
        private val id: Int
)
