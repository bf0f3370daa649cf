package app.cart

import androidx.lifecycle.LiveData
import app.cart.domain.ProductQuerySource
import app.cart3.CartRepository
import app.network.request.UpdateCartRequest
import app.network3.Resource
import com.google.gson.n_2

/**
 * Sends cart updates to the shared CartRepository and returns its LiveData.
 */
class UpdateCartRepository(private val cartRepository: CartRepository) : ProductQuerySource {
    override fun invoke(updateCartRequest: UpdateCartRequest): LiveData<Resource<n_2>> {
        return cartRepository.updateCart(updateCartRequest)
    }
}
