/*
 * Drives a shopping-cart screen as a chain of LiveData. Trigger events (requestCart,
 * requestUpdateCart, requestDeleteCart, requestOtherProduct, requestBuyNow) are mapped by
 * Transformations.switchMap into Resource streams from the injected sources. Further switchMaps
 * split each Resource into loading, error, data and flag streams, which are exposed as the *State
 * properties. A successful cart load fills the ready-stock and out-of-stock lists, resets the
 * selection to the checked items and starts a fetch of other products for the first cart item. The
 * selection feeds the quantity and price totals and the checklist request, while quantity edits
 * are debounced per product by timers that onCleared cancels.
 */
package app.cart.viewmodel

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import livedata.Transformations
import androidx.lifecycle.ViewModel
import com.google.gson.JsonObject
import app.network2.ErrorMessage2
import app.network3.Resource
import app.util2.SingleLiveEvent
import app.logging.Logger
import app.network.request.BuyNowRequest
import app.network.request.ChecklistItemRequest
import app.network.request.ChecklistRequest
import app.network.request.DeleteCartRequest
import app.network.request.UpdateCartRequest
import app.cart2.CartItem
import app.cart2.CartProducts
import app.cart2.StockStatus
import app.cart.domain.GetCartSource
import app.cart.domain.BuyNowSource
import app.cart.domain.ChecklistSource
import app.cart.domain.UpdateCartSource
import app.cart.domain.DeleteCartSource
import app.data.source.OtherProductsSource
import product.Product
import product.request.ProductOtherRequest
import app.catalog.UserManager

class CartScreenViewModel(
    private val getCartUseCase: GetCartSource,
    private val updateCartUseCase: UpdateCartSource,
    private val buyNowUseCase: BuyNowSource,
    private val updateCheckListUseCase: ChecklistSource,
    private val deleteCartUseCase: DeleteCartSource,
    private val getProductOtherUseCase: OtherProductsSource,
) : ViewModel() {

    // The event carries no value (call() sends null), so its type is the nullable Void.
    private val requestCart: SingleLiveEvent<Void?> = SingleLiveEvent()

    /**
     * Each cart request event is replaced by the Resource stream returned from getCartUseCase, and
     * the event value itself is ignored. Every other cart stream below reads from this one.
     */
    private val cartResource: LiveData<Resource<StockStatus>> =
        Transformations.switchMap<Void?, Resource<StockStatus>>(requestCart) { requestCartvoid ->
            getCartUseCase.invoke()
        }

    /**
     * Mirrors only the loading flag of each cart response.
     */
    private val cartLoading: LiveData<Boolean> =
        Transformations.switchMap<Resource<StockStatus>, Boolean>(cartResource) { cartResponse ->
            MutableLiveData<Boolean>().apply {
                value = cartResponse.isLoading
            }
        }

    /**
     * An error response publishes its message, even when that message is null. A success publishes
     * nothing here but starts the other-products request, which reads cartResource.value. That
     * fetch is started from this stream, not from the cart request.
     */
    private val cartError: LiveData<ErrorMessage2?> =
        Transformations.switchMap<Resource<StockStatus>, ErrorMessage2?>(cartResource) { cartResponse ->
            MutableLiveData<ErrorMessage2?>().apply {
                if (cartResponse.isError) {
                    value = cartResponse.errorMessage
                } else if (cartResponse.isSuccess) {
                    requestFirstOtherProduct()
                }
            }
        }


    /**
     * On success with a non-null readyStock, this publishes that list and replaces the selection
     * with its checked items, so the checked flags in the response override any local selection.
     * Example: readyStock [A checked, B unchecked] gives availableProducts [A, B] and selection
     * [A]. A null readyStock or a non-success response leaves this stream without a value.
     */
    private val availableProducts: LiveData<ArrayList<CartItem>> =
        Transformations.switchMap(cartResource) { cartResponse ->
            MutableLiveData<ArrayList<CartItem>>().apply {
                if (cartResponse.isSuccess) {
                    val products = cartResponse.data?.readyStock
                    products?.let {
                        value = it
                        val selectedProduct = ArrayList<CartItem>()
                        it.forEach { productCart ->
                            if (productCart.checked) {
                                selectedProduct.add(productCart)
                            }
                        }
                        setSelectedProducts(selectedProduct)
                    }
                }
            }
        }

    /**
     * Public stream of the out-of-stock list that requestChecklistOutOfStock reads. A success with
     * a null outOfStock sets the value to null.
     */
    val outOfStockProducts: LiveData<ArrayList<CartItem>> =
        Transformations.switchMap(cartResource) { cartResponse ->
            MutableLiveData<ArrayList<CartItem>>().apply {
                if (cartResponse.isSuccess) {
                    value = cartResponse.data?.outOfStock
                }
            }
        }

    private val hasCartItems: LiveData<Boolean> =
        Transformations.switchMap(cartResource) { cartResponse ->
            MutableLiveData<Boolean>().apply {
                if (cartResponse.isSuccess) {
                    val cart = cartResponse.data
                    if (cart != null) {
                        // Null lists count as zero. Example: readyStock null and outOfStock of
                        // size 2 give 2, so the value is true. Loading, error or null data leave
                        // the value unset.
                        val totalItems = (cart.readyStock?.size ?: 0) + (cart.outOfStock?.size ?: 0)
                        value = totalItems > 0
                    }
                }
            }
        }

    private val cartEmpty: LiveData<Boolean> =
        Transformations.switchMap(cartResource) { cartResponse ->
            MutableLiveData<Boolean>().apply {
                // Unlike hasCartItems, a loading response sets false, so the empty state is hidden
                // while a reload runs. Error responses leave the value unset. Example: a success
                // with two empty lists gives true.
                if (cartResponse.isLoading) {
                    value = false
                } else if (cartResponse.isSuccess) {
                    val cart = cartResponse.data
                    if (cart != null) {
                        val totalItems = (cart.readyStock?.size ?: 0) + (cart.outOfStock?.size ?: 0)
                        value = totalItems == 0
                    }
                }
            }
        }

    private val hasAvailableProducts: LiveData<Boolean> =
        Transformations.switchMap(availableProducts) { items ->
            MutableLiveData<Boolean>().apply {
                value = items.isNotEmpty()
            }
        }

    private val hasOutOfStockProducts: LiveData<Boolean> =
        Transformations.switchMap(outOfStockProducts) { items ->
            MutableLiveData<Boolean>().apply {
                // A null outOfStock list yields false rather than null.
                value = items?.isNotEmpty() == true
            }
        }

    //cart
    fun clearRequestCart() {
        // Fires the cart request event, which loads or reloads the cart.
        requestCart.call()
    }

    private val selectedProducts: MutableLiveData<ArrayList<CartItem>> = MutableLiveData()

    init {
        // Starting with an empty list lets the totals start at zero and lets
        // requestChecklistSelected pass its null check before the first cart load.
        selectedProducts.value = arrayListOf()
    }

    /**
     * Replacing the list recomputes the totals, hasSelectedProducts and the checklist request.
     */
    fun setSelectedProducts(productCarts: ArrayList<CartItem>) {
        this.selectedProducts.value = productCarts
    }

    fun getSelectedProducts(): LiveData<ArrayList<CartItem>> = selectedProducts

    private val totalQuantity: LiveData<Long> = Transformations.switchMap(selectedProducts) { items ->
        MutableLiveData<Long>().apply {
            // Starting at 0L keeps value!! below from failing. Example: quantities 2 and 3 give 5.
            value = 0L
            items.forEach {
                value = value!! + it.quantity
            }
        }
    }

    /**
     * Sums each selected item's subtotal rather than multiplying price by quantity. An empty
     * selection gives 0.
     */
    private val totalPrice: LiveData<Long> = Transformations.switchMap(selectedProducts) { items ->
        MutableLiveData<Long>().apply {
            value = 0L
            items.forEach {
                value = value!! + it.subtotal
            }
        }
    }

    /**
     * Delay before a quantity change is sent.
     */
    private val updateDelayMillis: Long = 500L
    /**
     * Holds the pending timer for each productId. An entry is replaced on restart, and all entries
     * are cancelled in onCleared.
     */
    private val countDownTimers = HashMap<Int, CountDownTimer>()

    /**
     * Debounces quantity edits per product. Cancelling the previous timer for the same productId
     * means only the last quantity entered within 500 ms is sent. Example: 2, 3 and 4 entered 200
     * ms apart send one request with 4. Timers for different products run independently.
     */
    fun restartTimer(productCart: CartItem, quantity: Int) {
        countDownTimers[productCart.productId]?.cancel()
        val countDownTimer = createTimer(productCart, quantity)
        countDownTimers.put(productCart.productId, countDownTimer)
        countDownTimer.start()
    }

    private fun createTimer(productCart: CartItem, quantity: Int): CountDownTimer {
        // The 1000 ms interval is longer than the 500 ms total and onTick has no body, so only
        // onFinish matters.
        return object : CountDownTimer(updateDelayMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // The captured productId and quantity form the update request. Setting it starts
                // updateCartUseCase through updateCartResult.
                requestUpdateCart.value = UpdateCartRequest(
                    id = productCart.productId,
                    quantity = quantity
                )
                Logger.log("onFinish ${productCart.productName}")
            }
        }
    }

    private val requestUpdateCart: SingleLiveEvent<UpdateCartRequest> = SingleLiveEvent()

    /**
     * The whole Resource is exposed as updateCartResultState, so the screen handles loading,
     * success and error of each update itself. The cart is not reloaded here.
     */
    private val updateCartResult: LiveData<Resource<JsonObject>> =
        Transformations.switchMap<UpdateCartRequest, Resource<JsonObject>>(requestUpdateCart) { input ->
            updateCartUseCase.invoke(input)
        }

    private val hasSelectedProducts: LiveData<Boolean> = Transformations.switchMap(selectedProducts) { items ->
        MutableLiveData<Boolean>().apply {
            // True once at least one item is selected.
            value = items.size > 0
        }
    }

    private val requestOtherProduct: SingleLiveEvent<ProductOtherRequest> = SingleLiveEvent()

    /**
     * Each other-products request is replaced by the stream from fetchOtherProducts.
     */
    private val otherProductResource: LiveData<Resource<ArrayList<Product>>> =
        Transformations.switchMap(requestOtherProduct) { productOtherRequest ->
            getProductOtherUseCase.fetchOtherProducts(productOtherRequest)
        }

    private val otherProductLoading: LiveData<Boolean> =
        Transformations.switchMap(otherProductResource) { otherProductResponse ->
            MutableLiveData<Boolean>().apply {
                value = otherProductResponse.isLoading
            }
        }

    private val otherProductError: LiveData<ErrorMessage2?> =
        Transformations.switchMap<Resource<ArrayList<Product>>, ErrorMessage2?>(
            otherProductResource
        ) { otherProductResponse ->
            MutableLiveData<ErrorMessage2?>().apply {
                if (otherProductResponse.isError) {
                    // Unlike cartError, a null error message is skipped and the value stays unset.
                    otherProductResponse.errorMessage?.let {
                        value = it
                    }
                }
            }
        }

    private val otherProducts: LiveData<ArrayList<Product>> =
        Transformations.switchMap(otherProductResource) { otherProductResponse ->
            MutableLiveData<ArrayList<Product>>()
                .apply {
                    if (otherProductResponse.isSuccess) {
                        // Non-success responses leave the value unset.
                        value = otherProductResponse.data
                    }
                }
        }

    /**
     * Picks the first ready-stock item, or else the first out-of-stock item, from the current cart
     * response and asks for other products by its productId. Example: an empty readyStock and
     * outOfStock [A, B] request A. With no cart data or two empty lists, no request is sent.
     */
    fun requestFirstOtherProduct() {
        val productCart: CartItem? = if (cartResource.value?.data?.readyStock?.isNotEmpty() == true) {
            cartResource.value?.data?.readyStock?.get(0)
        } else if (cartResource.value?.data?.outOfStock?.isNotEmpty() == true) {
            cartResource.value?.data?.outOfStock?.get(0)
        } else {
            null
        }
        if (productCart != null) {
            requestOtherProduct.value = ProductOtherRequest(id = productCart.productId)
        }
    }


    private val requestDeleteCart: SingleLiveEvent<DeleteCartRequest> = SingleLiveEvent()

    /**
     * Each delete request is replaced by the stream from deleteCartUseCase.
     */
    private val deleteCartResource: LiveData<Resource<JsonObject>> =
        Transformations.switchMap<DeleteCartRequest, Resource<JsonObject>>(requestDeleteCart) { input ->
            deleteCartUseCase.invoke(input)
        }

    private val deleteCartLoading: LiveData<Boolean> =
        Transformations.switchMap(deleteCartResource) { deleteCartResponse ->
            MutableLiveData<Boolean>().apply {
                value = deleteCartResponse.isLoading
            }
        }

    private val deleteCartSuccess: LiveData<Boolean> = Transformations.switchMap(
        deleteCartResource
    ) { deleteCartResponse ->
        SingleLiveEvent<Boolean>().apply {
            if (deleteCartResponse.isSuccess) {
                value = true
            }
        }
    }

    private val deleteCartError: LiveData<ErrorMessage2?> =
        Transformations.switchMap<Resource<JsonObject>, ErrorMessage2?>(deleteCartResource) { deleteCartResponse ->
            SingleLiveEvent<ErrorMessage2?>().apply {
                if (deleteCartResponse.isError) {
                    value = deleteCartResponse.errorMessage
                }
            }
        }

    fun requestChecklistForItem(productCart: CartItem) {
        requestChecklistFor(arrayListOf(productCart))
    }

    /**
     * Collects each item's cartLogId, not its productId, and sends them all in one
     * DeleteCartRequest through requestDeleteCart. An empty list still sends a request with no
     * ids.
     */
    private fun requestChecklistFor(productCarts: ArrayList<CartItem>) {
        val ids = arrayListOf<Int>()
        productCarts.forEach {
            ids.add(it.cartLogId)
        }
        requestDeleteCart.value = DeleteCartRequest(
            iDs = ids
        )
    }

    fun requestChecklistOutOfStock() {
        // Does nothing when the out-of-stock stream has no value yet.
        requestChecklistFor(outOfStockProducts.value ?: return)
    }

    fun requestChecklistSelected() {
        // Because selectedProducts starts as an empty list, this can send a request with no ids.
        requestChecklistFor(selectedProducts.value ?: return)
    }

    /**
     * Builds the full checklist on each selection change. Each selected item is marked true, then
     * each ready-stock item not yet listed is added as false. Ready stock comes from the last
     * successful cart response, or else from availableProducts, and with neither no request is
     * built. Example: selected cartLogIds [7] and ready stock [7, 9] give [(7, true), (9, false)].
     */
    private val requestChecklist: LiveData<ChecklistRequest> =
        Transformations.switchMap<ArrayList<CartItem>, ChecklistRequest>(selectedProducts) { selectedProducts ->
            MutableLiveData<ChecklistRequest>().apply {
                val checkList = arrayListOf<ChecklistItemRequest>()
                selectedProducts.forEach {
                    checkList.add(
                        ChecklistItemRequest(it.cartLogId, true)
                    )
                }
                (cartResource.value?.takeIf { it.isSuccess }?.data?.readyStock
                    ?: availableProducts.value ?: return@apply).forEach { productCart ->
                    var found = false
                    // Uses a linear scan for each ready-stock item, so the cost grows with the
                    // selected count times the ready-stock count. A duplicate in the selection is
                    // listed twice.
                    checkList.forEach {
                        if (it.id == productCart.cartLogId) {
                            found = true
                        }
                    }
                    if (found.not()) {
                        checkList.add(
                            ChecklistItemRequest(productCart.cartLogId, false)
                        )
                    }
                }
                value = ChecklistRequest(
                    checklistItemRequest = checkList
                )
            }
        }

    /**
     * Each built checklist is sent through updateCheckListUseCase.
     */
    private val checklistResource: LiveData<Resource<JsonObject>> =
        Transformations.switchMap<ChecklistRequest, Resource<JsonObject>>(requestChecklist) { input ->
            updateCheckListUseCase.invoke(input)
        }

    private val checklistSuccess: LiveData<Boolean> =
        Transformations.switchMap(checklistResource) { deleteCartResponse ->
            MutableLiveData<Boolean>().apply {
                // Emits true only on success. Other responses leave the value unset.
                if (deleteCartResponse.isSuccess) {
                    value = true
                }
            }
        }

    //buy
    private val requestBuyNow: SingleLiveEvent<BuyNowRequest> = SingleLiveEvent()

    fun requestBuyNowAll() {
        // No item list is passed, so the request uses the defaults of BuyNowRequest.
        requestBuyNow.value = BuyNowRequest()
    }

    private val buyNowResource: LiveData<Resource<CartProducts>> =
        Transformations.switchMap<BuyNowRequest, Resource<CartProducts>>(requestBuyNow) { input ->
            buyNowUseCase.invoke(input)
        }

    private val buyNowLoading: LiveData<Boolean> = Transformations.switchMap(buyNowResource) { stockStatus ->
        MutableLiveData<Boolean>().apply {
            value = stockStatus.isLoading
        }
    }

    private val buyNowError: LiveData<ErrorMessage2?> =
        Transformations.switchMap<Resource<CartProducts>, ErrorMessage2?>(buyNowResource) { stockStatus ->
            MutableLiveData<ErrorMessage2?>().apply {
                if (stockStatus.isError) {
                    // A null message, or one whose isCode0096() is true, is not published here.
                    // The code-0096 case reaches observers through buyNowStockChanged instead.
                    if (stockStatus.errorMessage?.isCode0096() == false) {
                        value = stockStatus.errorMessage
                    }
                }
            }
        }

    private val buyNowStockChanged: LiveData<Boolean?> =
        Transformations.switchMap(buyNowResource) { stockStatus ->
            SingleLiveEvent<Boolean?>().apply {
                if (stockStatus.isError) {
                    // On any error this emits the isCode0096() result, so false and null reach
                    // observers as well as true.
                    value = stockStatus.errorMessage?.isCode0096()
                }
            }
        }

    private val buyNowResponse: LiveData<CartProducts?> =
        Transformations.switchMap(buyNowResource) { stockStatus ->
            SingleLiveEvent<CartProducts?>().apply {
                // A successful buy-now delivers its CartProducts through a fresh SingleLiveEvent.
                if (stockStatus.isSuccess) {
                    value = stockStatus.data
                }
            }
        }

    //state
    val cartErrorState: LiveData<ErrorMessage2?> = cartError

    /**
     * These are read-only views of the private streams above, so observers share the same
     * instances.
     */
    val availableProductsState: LiveData<ArrayList<CartItem>> = availableProducts

    val hasAvailableProductsState: LiveData<Boolean> = hasAvailableProducts

    val hasOutOfStockProductsState: LiveData<Boolean> = hasOutOfStockProducts

    val hasSelectedProductsState: LiveData<Boolean> = hasSelectedProducts

    val cartLoadingState: LiveData<Boolean> = cartLoading

    val otherProductLoadingState: LiveData<Boolean> = otherProductLoading

    val otherProductsState: LiveData<ArrayList<Product>> = otherProducts

    val buyNowLoadingState: LiveData<Boolean> = buyNowLoading

    val buyNowStockChangedState: LiveData<Boolean?> = buyNowStockChanged

    val buyNowErrorState: LiveData<ErrorMessage2?> = buyNowError

    val deleteCartErrorState: LiveData<ErrorMessage2?> = deleteCartError

    val otherProductErrorState: LiveData<ErrorMessage2?> = otherProductError

    val buyNowResponseState: LiveData<CartProducts?> = buyNowResponse

    val checklistSuccessState: LiveData<Boolean> = checklistSuccess

    val deleteCartSuccessState: LiveData<Boolean> = deleteCartSuccess

    val updateCartResultState: LiveData<Resource<JsonObject>> = updateCartResult

    val cartEmptyState: LiveData<Boolean> = cartEmpty

    val hasCartItemsState: LiveData<Boolean> = hasCartItems

    val totalQuantityState: LiveData<Long> = totalQuantity

    val totalPriceState: LiveData<Long> = totalPrice

    override fun onCleared() {
        // Cancelling pending timers drops quantity edits that have not been sent yet, so no update
        // fires after the ViewModel is cleared.
        countDownTimers.values.forEach { it.cancel() }
        countDownTimers.clear()
        super.onCleared()
    }

    /**
     * Reads the login state directly from UserManager rather than from any stream here.
     */
    fun isLoggedIn() = UserManager.isLoggedIn()
}
