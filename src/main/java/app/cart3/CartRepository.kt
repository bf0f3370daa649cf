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
import com.google.gson.JsonObject

/**
 * Every call returns LiveData wrapped in Resource, so results arrive by observation. Mutating
 * calls report JsonObject rather than a cart model.
 */
interface CartRepository {

    fun getCart(): LiveData<Resource<StockStatus>>

    fun addToCart(atcRequest: ATCRequest): LiveData<Resource<JsonObject>>

    fun updateCart(updateCartRequest: UpdateCartRequest): LiveData<Resource<JsonObject>>

    fun getCartState(): LiveData<Resource<CartCount>>

    fun submitChecklist(checklistRequest: ChecklistRequest): LiveData<Resource<JsonObject>>

    fun deleteFromCart(deleteCartRequest: DeleteCartRequest): LiveData<Resource<JsonObject>>

    fun buyNow(buyNowRequest: BuyNowRequest): LiveData<Resource<CartProducts>>
}
