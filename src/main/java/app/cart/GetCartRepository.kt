package app.cart

import androidx.lifecycle.LiveData
import app.cart.domain.CategoryListSource
import app.cart2.StockStatus
import app.cart3.CartRepository
import app.network3.Resource

/**
 * Returns the cart fetch from the shared CartRepository as it is.
 */
class GetCartRepository(private val cartRepository: CartRepository) : CategoryListSource {
    override fun invoke(): LiveData<Resource<StockStatus>> {
        return cartRepository.getCart()
    }
}
