package account

import co.c_2

/**
 * Identifies the wishlist entry to delete by product id only.
 */
data class DeleteWishlistRequest(
    @c_2("product_id") private val id: Int
)
