/*
 * Implements GetCartSource by returning the LiveData of Resource-wrapped StockStatus from
 * CartRepository.getCart unchanged, taking no arguments.
 */
package app.cart

import androidx.lifecycle.LiveData
import app.cart.domain.GetCartSource
import app.cart2.StockStatus
import app.cart3.CartRepository
import app.network3.Resource

class GetCartRepository(private val cartRepository: CartRepository) : GetCartSource {
    override fun invoke(): LiveData<Resource<StockStatus>> {
        return cartRepository.getCart()
    }
}
