package app.repository2

import androidx.lifecycle.LiveData
import app.data.source.WishlistUpdater
import app.network3.Resource
import product.request.WishlistRequest
import product2.ProductRepository

/**
 * Forwards to updateWishlist; the result arrives as Resource<String>, not as a product list.
 */
class WishlistDataSource(private val productRepository: ProductRepository) : WishlistUpdater {
    override fun updateWishlist(wishlistRequest: WishlistRequest): LiveData<Resource<String>>
    = productRepository.updateWishlist(wishlistRequest)

}
