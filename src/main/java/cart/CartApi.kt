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
import fu.o_2

/**
 * Interface untuk Cart/Basket endpoints
 *
 * CATATAN UNTUK PEMULA:
 * Endpoints untuk keranjang belanja.
 * Menggunakan LiveData untuk reactive data flow.
 */
interface CartApi {

    /**
     * Every call returns LiveData that wraps an ApiResponse around a ResponseWrapper, so the
     * result is only delivered once the LiveData is observed.
     */
    @o_2("Cart/AddMinusItemQty")
    fun updateItemQuantity(@fu.a_2 request: UpdateCartRequest): LiveData<ApiResponse<ResponseWrapper<JsonObject>>>

    @o_2("Cart/AddCart")
    fun addToCart(@fu.a_2 request: ATCRequest): LiveData<ApiResponse<ResponseWrapper<JsonObject>>>

    /**
     * Takes no request body, and the cart list comes back typed as StockStatus.
     */
    @o_2("Cart/GetCartList")
    fun getCartList(): LiveData<ApiResponse<ResponseWrapper<StockStatus>>>

    @o_2("Cart/UpdateCartChecklist")
    fun updateCartChecklist(@fu.a_2 request: ChecklistRequest): LiveData<ApiResponse<ResponseWrapper<JsonObject>>>

    @o_2("Cart/CartCount")
    fun getCartCount(): LiveData<ApiResponse<ResponseWrapper<CartCount>>>

    /**
     * This is the only call here whose payload is CartProducts rather than JsonObject.
     */
    @o_2("Cart/BuyNow")
    fun buyNow(@fu.a_2 request: BuyNowRequest): LiveData<ApiResponse<ResponseWrapper<CartProducts>>>

    @o_2("Cart/DeleteCart")
    fun deleteCart(@fu.a_2 request: DeleteCartRequest): LiveData<ApiResponse<ResponseWrapper<JsonObject>>>
}
