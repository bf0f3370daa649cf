/*
 * Implements UpdateCartSource as a thin pass-through: the update request goes straight to
 * CartRepository.updateCart, and its LiveData of Resource-wrapped JsonObject is returned
 * unchanged.
 */
package app.cart

import androidx.lifecycle.LiveData
import app.cart.domain.UpdateCartSource
import app.cart3.CartRepository
import app.network.request.UpdateCartRequest
import app.network3.Resource
import com.google.gson.JsonObject

class UpdateCartRepository(private val cartRepository: CartRepository) : UpdateCartSource {
    override fun invoke(updateCartRequest: UpdateCartRequest): LiveData<Resource<JsonObject>> {
        return cartRepository.updateCart(updateCartRequest)
    }
}
