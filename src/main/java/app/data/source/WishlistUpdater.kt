/*
 * Sends a wishlist change and exposes the result as LiveData of Resource.
 */
package app.data.source

import androidx.lifecycle.LiveData
import app.network3.Resource
import product.request.WishlistRequest

interface WishlistUpdater {
    fun updateWishlist(request: WishlistRequest): LiveData<Resource<String>>
}
