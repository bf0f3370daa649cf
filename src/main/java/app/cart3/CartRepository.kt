package app.cart3

import androidx.lifecycle.LiveData
import app.cart2.CartCount
import app.cart2.CartProducts
import app.cart2.StockStatus
import app.network.request.ATCRequest
import app.network.request.BuyNowRequest
import app.network.request.ChecklistRequest
import app.network.request.DeleteCartRequest
import app.network.request.UpdateCartRequest
import app.network3.Resource
import com.google.gson.n_2

/**
 * Every call returns LiveData wrapped in Resource, so results arrive by observation. Mutating
 * calls report n_2 rather than a cart model.
 */
interface CartRepository {

    fun getCart(): LiveData<Resource<StockStatus>>

    fun addToCart(atcRequest: ATCRequest): LiveData<Resource<n_2>>

    fun updateCart(updateCartRequest: UpdateCartRequest): LiveData<Resource<n_2>>

    fun getCartState(): LiveData<Resource<CartCount>>

    fun submitChecklist(checklistRequest: ChecklistRequest): LiveData<Resource<n_2>>

    fun deleteFromCart(deleteCartRequest: DeleteCartRequest): LiveData<Resource<n_2>>

    fun buyNow(buyNowRequest: BuyNowRequest): LiveData<Resource<CartProducts>>
}
