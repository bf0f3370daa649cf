package app.repository2

import androidx.lifecycle.LiveData
import app.data.source.ValueSource
import app.network3.Resource
import product.request.WishlistRequest
import product2.ProductRepository

/**
 * Forwards to fetchWishlist; the result arrives as Resource<String>, not as a product list.
 */
class WishlistDataSource(private val productRepository: ProductRepository) : ValueSource {
    override fun fetchValue(wishlistRequest: WishlistRequest): LiveData<Resource<String>>
    = productRepository.fetchWishlist(wishlistRequest)

}
