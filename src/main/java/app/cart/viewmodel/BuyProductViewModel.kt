/*
 * Exposes a fixed product as LiveData on top of the add-to-cart and cart-size streams it inherits,
 * and that value never changes after its single emit.
 */
package app.cart.viewmodel

import androidx.lifecycle.liveData
import app.cart3.CartRepository
import app.util2.SingleLiveEvent
import product.Product

class BuyProductViewModel(product: Product, cartRepository: CartRepository) : AddToCartViewModel(cartRepository) {

    val product = liveData<Product> { emit(product) }

    init {
        // These events are created but never stored.
        SingleLiveEvent<Any>()
        SingleLiveEvent<Any>()
        SingleLiveEvent<Any>()
        SingleLiveEvent<Any>()
        SingleLiveEvent<Any>()
    }
}
