/*
 * Exposes the buy-now call as a BuyNowSource by passing the request straight to the shared
 * CartRepository and returning its LiveData of Resource-wrapped CartProducts unchanged.
 */
package app.cart

import androidx.lifecycle.LiveData
import app.cart.domain.BuyNowSource
import app.cart2.CartProducts
import app.cart3.CartRepository
import app.network.request.BuyNowRequest
import app.network3.Resource

class BuyNowRepository(private val cartRepository: CartRepository) : BuyNowSource {
    override fun invoke(buyNowRequest: BuyNowRequest): LiveData<Resource<CartProducts>> {
        return cartRepository.buyNow(buyNowRequest)
    }
}
