/*
 * Turns add-to-cart calls into requests, passes each one to the repository and splits the resource
 * it returns into loading, error and success streams. Each new request makes switchMap drop the
 * repository stream of the one before it.
 */
package app.cart.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.cart3.CartRepository
import app.network.request.ATCRequest
import app.network2.ErrorMessage
import app.util2.SingleLiveEvent
import product.Product

open class AddToCartViewModel(repository: CartRepository) : CartViewModel(repository) {

    private var addToCartRequest = SingleLiveEvent<ATCRequest>()
    /**
     * The repository is not called until atcLoading, atcError or atcSuccess is observed, because
     * switchMap only starts its sources while it has active observers.
     */
    private var atcResource = addToCartRequest.switchMap { cartRepository.addToCart(it) }

    val atcLoading = atcResource.switchMap { MutableLiveData<Boolean>().apply { value = it.isLoading } }
    /**
     * A resource that is not an error leaves the new event without a value, so observers get
     * nothing rather than a cleared error.
     */
    val atcError = atcResource.switchMap { SingleLiveEvent<ErrorMessage>().apply { if (it.isError) value = it.errorMessage } }
    val atcSuccess = atcResource.switchMap { SingleLiveEvent<Boolean>().apply { if (it.isSuccess) value = true } }

    fun addToCart(product: Product, quantity: Int) {
        addToCartRequest.value = ATCRequest(
            product.productId,
            quantity
        )
    }

}
