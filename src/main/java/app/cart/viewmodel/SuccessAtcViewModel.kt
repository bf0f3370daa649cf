/*
 * Holds the product and quantity just added to the cart and loads other products for that product.
 * requestOthers reads the current product and posts a request, and the repository resource is then
 * split into loading, error and list streams.
 */
package app.cart.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import app.network2.ErrorMessage
import product.Product
import product.request.ProductOtherRequest
import product2.ProductRepository

class SuccessAtcViewModel(product: Product, quantity: Int, private val productRepository: ProductRepository) : ViewModel() {

    val product = liveData { emit(product) }
    val quantity = liveData { emit(quantity) }

    private val othersRequest = MutableLiveData<ProductOtherRequest>()
    private val othersResource = othersRequest.switchMap { productRepository.fetchOtherProducts(it) }

    val othersLoading = othersResource.switchMap { MutableLiveData<Boolean>().apply { value = it.isLoading } }
    /**
     * An error without a message is dropped, so no new value is set.
     */
    val othersError = othersResource.switchMap { MutableLiveData<ErrorMessage>().apply { if (it.isError && it.errorMessage != null) value = it.errorMessage!! } }
    /**
     * Only a success sets the list, and its data may still be null.
     */
    val others = othersResource.switchMap { MutableLiveData<ArrayList<Product>>().apply { if (it.isSuccess) value = it.data } }

    fun requestOthers() {
        // product.value stays null until the liveData block has run, which needs an active
        // observer, so calling this before the product is observed does nothing.
        val productId = product.value?.productId ?: return
        othersRequest.value = ProductOtherRequest(productId)
    }
}
