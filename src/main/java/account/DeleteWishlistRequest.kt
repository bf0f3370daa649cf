/*
 * Gson request body naming the wishlist product to remove by its id.
 */
package account

import com.google.gson.annotations.SerializedName

data class DeleteWishlistRequest(
    @SerializedName("product_id") private val id: Int
)
