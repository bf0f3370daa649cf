/*
 * Declares the Retrofit POST endpoints for the cart, each with a path relative to the client's
 * base URL. Every call returns LiveData of ApiResponse around a ResponseWrapper, so the Retrofit
 * instance needs a call adapter that produces LiveData. Calls that change the cart return a bare
 * JsonObject, so callers read its fields themselves.
 */
package cart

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
import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Interface untuk Cart/Basket endpoints
 *
 * CATATAN UNTUK PEMULA:
 * Endpoints untuk keranjang belanja.
 * Menggunakan LiveData untuk reactive data flow.
 */
interface CartApi {

    /**
     * Raises or lowers an item's quantity as described by UpdateCartRequest.
     */
    @POST("Cart/AddMinusItemQty")
    fun updateItemQuantity(@Body request: UpdateCartRequest): LiveData<ApiResponse<ResponseWrapper<JsonObject>>>

    @POST("Cart/AddCart")
    fun addToCart(@Body request: ATCRequest): LiveData<ApiResponse<ResponseWrapper<JsonObject>>>

    /**
     * Takes no body parameter, and its payload type is StockStatus.
     */
    @POST("Cart/GetCartList")
    fun getCartList(): LiveData<ApiResponse<ResponseWrapper<StockStatus>>>

    @POST("Cart/UpdateCartChecklist")
    fun updateCartChecklist(@Body request: ChecklistRequest): LiveData<ApiResponse<ResponseWrapper<JsonObject>>>

    /**
     * Also has no body parameter and yields a CartCount.
     */
    @POST("Cart/CartCount")
    fun getCartCount(): LiveData<ApiResponse<ResponseWrapper<CartCount>>>

    /**
     * This is the only call here whose payload is CartProducts rather than JsonObject.
     */
    @POST("Cart/BuyNow")
    fun buyNow(@Body request: BuyNowRequest): LiveData<ApiResponse<ResponseWrapper<CartProducts>>>

    /**
     * Removes the entries named in DeleteCartRequest.
     */
    @POST("Cart/DeleteCart")
    fun deleteCart(@Body request: DeleteCartRequest): LiveData<ApiResponse<ResponseWrapper<JsonObject>>>
}
