/*
 * Drives a product detail screen through five request pipelines: product detail, other products,
 * wishlist, add-to-cart and buy-now. Each public load or action method puts a request object into
 * a private trigger LiveData. A switchMap turns that request into a source or repository call that
 * returns a Resource LiveData, and further switchMaps split each Resource into loading, error and
 * success streams. Detail and wishlist share state through mutableProductDetail, which the detail
 * mapping fills and the wishlist mapping updates in place. Cart actions depend on isLoggedIn(),
 * and LiveData setValue must run on the main thread.
 */
package app.product

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.cart.viewmodel.CartViewModel
import app.cart2.CartProducts
import app.cart3.CartRepository
import app.data.source.OtherProductsSource
import app.data.source.DetailSource
import app.data.source.WishlistUpdater
import app.network.request.ATCRequest
import app.network.request.BuyNowRequest
import app.network2.ErrorMessage
import app.util2.SingleLiveEvent
import com.google.gson.JsonObject
import product.Product
import product.ProductDetail
import product.request.ProductDetailRequest
import product.request.ProductOtherRequest
import product.request.WishlistRequest

class ProductDetailViewModel(
    val productId: Int,
    private val forceRefresh: Boolean,
    cartRepository: CartRepository,
    getProductDetailUseCase: DetailSource,
    getProductOtherUseCase: OtherProductsSource,
    wishlistUseCase: WishlistUpdater,
) : CartViewModel(cartRepository) {

    /**
     * Trigger for detail loads; each value set by loadProductDetail starts a new fetchDetail call
     * through resourceProduct.
     */
    private val reqProductDetail = SingleLiveEvent<ProductDetailRequest?>()

    /**
     * One shared Resource stream feeds the three detail outputs below, so one request gives one
     * fetchDetail call however many of them are observed; like any switchMap result it only
     * subscribes upstream while it has an active observer.
     */
    private val resourceProduct: LiveData<app.network3.Resource<ProductDetail>> =
        reqProductDetail.switchMap { request ->
            requestProductDetail(getProductDetailUseCase, request)
        }

    val productDetailLoading: LiveData<Boolean> =
        resourceProduct.switchMap { resource ->
            mapProductDetailLoading(resource)
        }
    /**
     * Besides emitting the data, this mapping copies it into mutableProductDetail; because
     * switchMap is lazy, that copy only happens while productDetail is observed, so
     * mapWishlistSuccess finds null if nothing observes it.
     */
    val productDetail: LiveData<ProductDetail?> =
        resourceProduct.switchMap { resource ->
            mapProductDetail(
                this,
                resource
            )
        }
    /**
     * Copy of the loaded detail that the wishlist mapping mutates and re-emits; it is publicly
     * writable, so any write replaces the object the wishlist toggle works on.
     */
    val mutableProductDetail: MutableLiveData<ProductDetail?> = MutableLiveData<ProductDetail?>()
    val productDetailError: LiveData<ErrorMessage> =
        resourceProduct.switchMap { resource ->
            mapProductDetailError(
                resource
            )
        }


    /**
     * Last quantity passed to addToCart, written only on the logged-in path and after the request
     * is set.
     */
    private var quantity: MutableLiveData<Int?> = MutableLiveData<Int?>()

    /**
     * Trigger for the related-products list; loadOtherProducts may point it at a product id other
     * than productId.
     */
    private val reqOtherProducts = MutableLiveData<ProductOtherRequest?>()

    private val resourceOtherProducts: LiveData<app.network3.Resource<java.util.ArrayList<Product>>> =
        reqOtherProducts.switchMap { request ->
            requestOtherProducts(getProductOtherUseCase, request)
        }

    val otherProductsLoading: LiveData<Boolean> =
        resourceOtherProducts.switchMap { resource ->
            mapOtherProductsLoading(resource)
        }
    val otherProductsError: LiveData<ErrorMessage> =
        resourceOtherProducts.switchMap { resource ->
            mapOtherProductsError(
                resource
            )
        }
    val otherProducts: LiveData<java.util.ArrayList<Product>> =
        resourceOtherProducts.switchMap { resource ->
            mapOtherProducts(
                resource
            )
        }

    /**
     * Trigger for wishlist updates; the request carries only productId, and the local isWished
     * flag is flipped on success instead of being read from the reply.
     */
    private val reqWishlist = SingleLiveEvent<WishlistRequest?>()

    private val resourceWishlist: LiveData<app.network3.Resource<String>> =
        reqWishlist.switchMap { request ->
            requestWishlist(wishlistUseCase, request)
        }


    val wishlistLoading: LiveData<Boolean> =
        resourceWishlist.switchMap { resource ->
            mapWishlistLoading(resource)
        }

    val wishlistSuccess: LiveData<Boolean> =
        resourceWishlist.switchMap { resource ->
            mapWishlistSuccess(
                this,
                resource
            )
        }
    val wishlistError: LiveData<ErrorMessage> =
        resourceWishlist.switchMap { resource ->
            mapWishlistError(
                resource
            )
        }

    private var reqAddToCart = SingleLiveEvent<ATCRequest?>()

    /**
     * Resource stream for add-to-cart, fed by cartRepository.addToCart; its three mappings give
     * loading, error and a success event that carries no payload.
     */
    private var resourceAddToCart: LiveData<app.network3.Resource<JsonObject>> =
        reqAddToCart.switchMap { request ->
            requestAddToCart(
                cartRepository, request
            )
        }

    val addToCartLoading: LiveData<Boolean> =
        resourceAddToCart.switchMap { resource -> mapAddToCartLoading(resource) }

    // The add-to-cart error mapping is kept so the screen can observe it
    val addToCartError: LiveData<ErrorMessage> =
        resourceAddToCart.switchMap { resource ->
            mapAddToCartError(
                resource
            )
        }

    val addToCartSuccess: LiveData<Boolean> =
        resourceAddToCart.switchMap { resource ->
            mapAddToCartSuccess(
                resource
            )
        }

    /**
     * Fired with no value whenever addToCart or buyNow is called while isLoggedIn() is false; the
     * screen reads it only through the read-only noNetworkEvent.
     */
    private val _noNetworkEvent: SingleLiveEvent<Void?> = SingleLiveEvent<Void?>()
    val noNetworkEvent: LiveData<Void?>
        get() = _noNetworkEvent


    private var reqBuyNow = SingleLiveEvent<BuyNowRequest?>()

    private var resourceBuyNow: LiveData<app.network3.Resource<CartProducts>> =
        reqBuyNow.switchMap { request ->
            requestBuyNow(
                cartRepository, request
            )
        }

    val buyNowLoading: LiveData<Boolean> =
        resourceBuyNow.switchMap { resource -> mapBuyNowLoading(resource) }
    val buyNowError: LiveData<ErrorMessage> =
        resourceBuyNow.switchMap { resource ->
            mapBuyNowError(
                resource
            )
        }
    /**
     * Emits resource.data of a successful buy-now; loading and error Resources emit nothing on
     * this stream.
     */
    val buyNowResponse: LiveData<CartProducts> =
        resourceBuyNow.switchMap { resource ->
            mapBuyNowSuccess(
                resource
            )
        }

    // These events are created but not stored
    init {
        SingleLiveEvent<Boolean?>()
        SingleLiveEvent<Boolean?>()
        SingleLiveEvent<Boolean?>()
        SingleLiveEvent<Boolean?>()
        SingleLiveEvent<Boolean?>()
    }


    /**
     * For example, addToCart(2) while logged in sets ATCRequest(productId, 2) and stores 2 in
     * quantity; when isLoggedIn() is false it fires noNetworkEvent and sends nothing.
     */
    fun addToCart(quantity: Int) {
        if (isLoggedIn()) {
            reqAddToCart.setValue(
                ATCRequest(
                    productId, quantity
                )
            )
            this.quantity.value = quantity
        } else {
            _noNetworkEvent.call()
        }
    }

    /**
     * Uses the same login check as addToCart but sets a BuyNowRequest and leaves quantity
     * unchanged.
     */
    fun buyNow(quantity: Int) {
        if (isLoggedIn()) {
            reqBuyNow.setValue(
                BuyNowRequest(
                    productId,
                    quantity,
                )
            )
        } else {
            _noNetworkEvent.call()
        }
    }

    /**
     * Defaults to this screen's productId; passing another id loads that product's related list
     * into the same outputs.
     */
    fun loadOtherProducts(id: Int = productId) {
        reqOtherProducts.setValue(ProductOtherRequest(id))
    }


    /**
     * forceRefresh is fixed at construction, so every call sends the same flag; calling this again
     * starts a new fetch.
     */
    fun loadProductDetail() {
        reqProductDetail.setValue(
            ProductDetailRequest(
                productId,
                forceRefresh
            )
        )
    }

    /**
     * Requests a wishlist change for productId; the visible isWished state flips only after the
     * Resource reports success.
     */
    fun loadWishlist() {
        reqWishlist.setValue(WishlistRequest(productId))
    }

    /**
     * Static helpers called from the switchMap lambdas: the request* helpers pass the request to
     * the matching source, and the map* helpers turn one Resource into a LiveData holding at most
     * one value.
     */
    companion object {

        private fun requestAddToCart(
            cartRepository: CartRepository,
            request: ATCRequest?,
        ) = cartRepository.addToCart(request!!)

        private fun requestBuyNow(
            cartRepository: CartRepository,
            request: BuyNowRequest?,
        ) = cartRepository.buyNow(request!!)

        private fun requestOtherProducts(
            getProductOtherUseCase: OtherProductsSource,
            request: ProductOtherRequest?,
        ) =
            getProductOtherUseCase.fetchOtherProducts(request!!)

        private fun requestProductDetail(
            getProductDetailUseCase: DetailSource,
            request: ProductDetailRequest?
        ) =
            getProductDetailUseCase.fetchDetail(request!!)

        private fun requestWishlist(
            wishlistUseCase: WishlistUpdater,
            request: WishlistRequest?
        ) = wishlistUseCase.updateWishlist(request!!)

        /**
         * Each map* helper returns a new LiveData for every Resource, and switchMap drops the
         * previous one; a helper that sets no value emits nothing for that Resource. Loading
         * helpers always set a value, so they emit false once loading ends.
         */
        private fun mapAddToCartLoading(resource: app.network3.Resource<JsonObject>): LiveData<Boolean> {
            val result = MutableLiveData<Boolean>()
            result.value = resource.isLoading
            return result
        }

        private fun mapAddToCartError(resource: app.network3.Resource<JsonObject>): LiveData<ErrorMessage> {
            val result = MutableLiveData<ErrorMessage>()
            if (resource.isError) {
                result.value = resource.errorMessage
            }
            return result
        }

        /**
         * Emits true only on success; for other states it returns an event that never receives a
         * value.
         */
        private fun mapAddToCartSuccess(resource: app.network3.Resource<JsonObject>): LiveData<Boolean> {
            val result = SingleLiveEvent<Boolean>()
            if (resource.isSuccess) {
                result.value = true
            }
            return result
        }

        private fun mapBuyNowLoading(resource: app.network3.Resource<CartProducts>): LiveData<Boolean> {
            val result = MutableLiveData<Boolean>()
            result.value = resource.isLoading
            return result
        }

        private fun mapBuyNowError(resource: app.network3.Resource<CartProducts>): LiveData<ErrorMessage> {
            val result = MutableLiveData<ErrorMessage>()
            if (resource.isError) {
                result.value = resource.errorMessage
            }
            return result
        }

        private fun mapBuyNowSuccess(resource: app.network3.Resource<CartProducts>): LiveData<CartProducts> {
            val result = SingleLiveEvent<CartProducts>()
            if (resource.isSuccess) {
                result.value = resource.data
            }
            return result
        }

        private fun mapProductDetailLoading(resource: app.network3.Resource<ProductDetail>): LiveData<Boolean> {
            val result = MutableLiveData<Boolean>()
            result.value = resource.isLoading
            return result
        }

        private fun mapProductDetailError(resource: app.network3.Resource<ProductDetail>): LiveData<ErrorMessage> {
            val result = MutableLiveData<ErrorMessage>()
            if (resource.isError) {
                result.value = resource.errorMessage
            }
            return result
        }

        /**
         * On success, sets both the returned LiveData and the shared mutableProductDetail to the
         * same resource.data instance; loading and error Resources leave mutableProductDetail
         * unchanged.
         */
        private fun mapProductDetail(
            viewModel: ProductDetailViewModel,
            resource: app.network3.Resource<ProductDetail>,
        ): LiveData<ProductDetail?> {
            val result = MutableLiveData<ProductDetail?>()
            if (resource.isSuccess) {
                result.value = resource.data
                viewModel.mutableProductDetail.value = resource.data
            }
            return result
        }

        private fun mapOtherProductsLoading(resource: app.network3.Resource<java.util.ArrayList<Product>>): LiveData<Boolean> {
            val result = MutableLiveData<Boolean>()
            result.value = resource.isLoading
            return result
        }

        /**
         * Emits only when errorMessage is non-null, whereas the other error mappings set it
         * whenever isError holds.
         */
        private fun mapOtherProductsError(resource: app.network3.Resource<java.util.ArrayList<Product>>): LiveData<ErrorMessage> {
            val result = MutableLiveData<ErrorMessage>()
            if (resource.isError) {
                resource.errorMessage?.let { result.value = it }
            }
            return result
        }

        private fun mapOtherProducts(resource: app.network3.Resource<java.util.ArrayList<Product>>): LiveData<java.util.ArrayList<Product>> {
            val result = MutableLiveData<java.util.ArrayList<Product>>()
            if (resource.isSuccess) {
                result.value = resource.data
            }
            return result
        }

        private fun mapWishlistLoading(resource: app.network3.Resource<String>): LiveData<Boolean> {
            val result = MutableLiveData<Boolean>()
            result.value = resource.isLoading
            return result
        }

        /**
         * On success, flips isWished on the object in mutableProductDetail and sets that object
         * back so its observers are notified; for example, false becomes true after the first
         * successful update. When the result is set it is always true, and nothing is emitted
         * otherwise.
         */
        private fun mapWishlistSuccess(
            viewModel: ProductDetailViewModel,
            resource: app.network3.Resource<String>,
        ): LiveData<Boolean> {
            val result = MutableLiveData<Boolean>()
            if (resource.isSuccess) {
                // This is the same instance productDetail emitted earlier, so anyone holding that
                // instance also sees the flipped flag.
                val productDetail: ProductDetail? = viewModel.mutableProductDetail.value
                if (productDetail != null) {
                    productDetail.isWished = !productDetail.isWished
                    viewModel.mutableProductDetail.value = productDetail
                }
                result.value = resource.isSuccess
            }
            return result
        }

        private fun mapWishlistError(resource: app.network3.Resource<String>): LiveData<ErrorMessage> {
            val result = MutableLiveData<ErrorMessage>()
            if (resource.isError) {
                result.value = resource.errorMessage
            }
            return result
        }
    }
}
