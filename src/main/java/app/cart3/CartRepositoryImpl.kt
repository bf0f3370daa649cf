/*
 * Implements CartRepository by routing each cart operation to one CartApi endpoint through a
 * one-off NetworkBoundResource. Every method builds a new anonymous subclass whose loadFromDb
 * returns null and shouldFetch returns true, so no cached value is consulted and the request comes
 * from createCall. The caller gets that resource's result LiveData and observes it for Resource
 * updates. Apart from the injected cartService, no state is shared between calls, so two calls
 * produce two independent requests and two independent LiveData streams.
 */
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
import app.network2.ApiResponse
import app.network2.ResponseWrapper
import app.network3.NetworkBoundResource
import app.network3.Resource
import cart.CartApi
import com.google.gson.JsonObject

class CartRepositoryImpl(private val cartService: CartApi) : CartRepository {

    /**
     * The request object is captured by the anonymous resource, so it should not be changed after
     * this call until the result arrives.
     */
    override fun updateCart(updateCartRequest: UpdateCartRequest): LiveData<Resource<JsonObject>> {
        return object :
                NetworkBoundResource<JsonObject>() {
            /**
             * Null with a Nothing? type means there is never a local copy to show before or
             * instead of the network answer.
             */
            override fun loadFromDb(): Nothing? = null

            override fun shouldFetch(): Boolean = true

            /**
             * Supplies the CartApi LiveData that NetworkBoundResource turns into the Resource
             * stream.
             */
            override fun createCall(): LiveData<ApiResponse<ResponseWrapper<JsonObject>>> {
                return cartService.updateItemQuantity(updateCartRequest)
            }
        }
                .result
    }

    override fun addToCart(atcRequest: ATCRequest): LiveData<Resource<JsonObject>> {
        return object : NetworkBoundResource<JsonObject>() {

            override fun loadFromDb(): Nothing? = null

            override fun shouldFetch(): Boolean = true

            override fun createCall(): LiveData<ApiResponse<ResponseWrapper<JsonObject>>> {
                return cartService.addToCart(atcRequest)
            }
        }.result
    }

    /**
     * Takes no argument, so each observer that needs fresh stock data must call this again and get
     * a new LiveData.
     */
    override fun getCart(): LiveData<Resource<StockStatus>> {
        return object : NetworkBoundResource<StockStatus>() {

            override fun loadFromDb(): Nothing? = null

            override fun shouldFetch(): Boolean = true

            override fun createCall(): LiveData<ApiResponse<ResponseWrapper<StockStatus>>> {
                return cartService.getCartList()
            }
        }.result
    }

    override fun submitChecklist(checklistRequest: ChecklistRequest): LiveData<Resource<JsonObject>> {
        return object :
                NetworkBoundResource<JsonObject>() {
            override fun loadFromDb(): Nothing? = null

            override fun shouldFetch(): Boolean = true

            override fun createCall(): LiveData<ApiResponse<ResponseWrapper<JsonObject>>> {
                return cartService.updateCartChecklist(checklistRequest)
            }
        }
                .result
    }

    /**
     * Same no-cache pattern as getCart, used for the cart count rather than the full list.
     */
    override fun getCartState(): LiveData<Resource<CartCount>> {
        return object : NetworkBoundResource<CartCount>() {

            override fun loadFromDb(): Nothing? = null

            override fun shouldFetch(): Boolean = true

            override fun createCall(): LiveData<ApiResponse<ResponseWrapper<CartCount>>> {
                return cartService.getCartCount()
            }
        }.result
    }

    /**
     * Unlike the other mutations, buyNow answers with CartProducts rather than JsonObject.
     */
    override fun buyNow(buyNowRequest: BuyNowRequest): LiveData<Resource<CartProducts>> {
        return object : NetworkBoundResource<CartProducts>() {
            override fun loadFromDb(): Nothing? = null

            override fun shouldFetch(): Boolean = true

            override fun createCall(): LiveData<ApiResponse<ResponseWrapper<CartProducts>>> {
                return cartService.buyNow(buyNowRequest)
            }
        }.result
    }

    /**
     * Returns the raw JsonObject, so a caller wanting the updated cart must call getCart
     * afterwards.
     */
    override fun deleteFromCart(deleteCartRequest: DeleteCartRequest): LiveData<Resource<JsonObject>> {
        return object : NetworkBoundResource<JsonObject>() {

            override fun loadFromDb(): Nothing? = null

            override fun shouldFetch(): Boolean = true

            override fun createCall(): LiveData<ApiResponse<ResponseWrapper<JsonObject>>> {
                return cartService.deleteCart(deleteCartRequest)
            }
        }.result
    }
}
