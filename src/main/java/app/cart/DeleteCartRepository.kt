package app.cart

import androidx.lifecycle.LiveData
import app.cart.domain.SubCategoryQuerySource
import app.cart3.CartRepository
import app.network.request.DeleteCartRequest
import app.network3.Resource
import com.google.gson.n_2

/**
 * Sends cart deletions to the shared CartRepository and returns its LiveData directly.
 */
class DeleteCartRepository(private val cartRepository: CartRepository) : SubCategoryQuerySource {
    override fun invoke(deleteCartRequest: DeleteCartRequest): LiveData<Resource<n_2>> {
        return cartRepository.deleteFromCart(deleteCartRequest)
    }
}
