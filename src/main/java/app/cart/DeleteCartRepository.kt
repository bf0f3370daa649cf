/*
 * Implements DeleteCartSource as a thin pass-through: the delete request goes straight to
 * CartRepository.deleteFromCart, and its LiveData of Resource-wrapped JsonObject is returned
 * unchanged.
 */
package app.cart

import androidx.lifecycle.LiveData
import app.cart.domain.DeleteCartSource
import app.cart3.CartRepository
import app.network.request.DeleteCartRequest
import app.network3.Resource
import com.google.gson.JsonObject

class DeleteCartRepository(private val cartRepository: CartRepository) : DeleteCartSource {
    override fun invoke(deleteCartRequest: DeleteCartRequest): LiveData<Resource<JsonObject>> {
        return cartRepository.deleteFromCart(deleteCartRequest)
    }
}
