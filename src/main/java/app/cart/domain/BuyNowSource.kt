/*
 * Callable contract that turns a buy-now request into LiveData of cart products wrapped in a
 * Resource.
 */
package app.cart.domain

import androidx.lifecycle.LiveData
import app.cart2.CartProducts
import app.network.request.BuyNowRequest
import app.network3.Resource

interface BuyNowSource {
    operator fun invoke(request: BuyNowRequest): LiveData<Resource<CartProducts>>
}
