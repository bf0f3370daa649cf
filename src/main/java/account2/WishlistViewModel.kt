/*
 * Shows the customer's wishlist and lets items be removed or added to the cart, extending
 * CartViewModel. loadWishlist feeds fetched items into products, and emptyState is derived from
 * loading and products. Add-to-cart works by pushing an ATCRequest into addToCartRequest. The init
 * block turns that request, through Transformations.switchMap, into the repository's add-to-cart
 * LiveData and then into separate loading, error and success streams.
 */
package account2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import livedata.Transformations
import app.cart.viewmodel.CartViewModel
import app.cart3.CartRepository
import app.customer.Wishlist
import app.network.request.ATCRequest
import app.network2.ErrorMessage
import app.network3.Resource
import app.util2.SingleLiveEvent
import account.DeleteWishlistRequest
import com.google.gson.JsonObject
import product.Product
import app.profile.DeleteWishlistUseCase
import app.profile.FetchWishlistUseCase

class WishlistViewModel(
    private val fetchMyWishListUseCase: FetchWishlistUseCase,
    private val deleteWishListUseCase: DeleteWishlistUseCase,
    cartRepository: CartRepository
) : CartViewModel(cartRepository) {
    private val loading = MutableLiveData<Boolean>()
    private val error = SingleLiveEvent<ErrorMessage>()
    private val products = MutableLiveData<List<Product>>()
    private val disposables = CompositeDisposable()

    /**
     * The mediator recomputes the empty flag whenever loading or products changes.
     * MediatorLiveData only listens to its sources while it has active observers.
     */
    private val emptyState = MediatorLiveData<Boolean>().apply {
        addSource(loading, ::onLoadingChanged)
        addSource(products, ::onProductsChanged)
    }

    private var atcResource: LiveData<Resource<JsonObject>>
    private var addToCartRequest = SingleLiveEvent<ATCRequest>()

    private val atcLoading: LiveData<Boolean>
    private val atcError: LiveData<ErrorMessage>
    private val atcSuccess: LiveData<Boolean>

    /**
     * The fields are assigned in dependency order, because atcResource must exist before the three
     * streams built from it.
     */
    init {
        atcResource = Transformations.switchMap(addToCartRequest) {
            addToCartSource(
                cartRepository,
                it
            )
        }
        atcLoading = Transformations.switchMap(atcResource) { toLoadingLiveData(it) }
        atcError= Transformations.switchMap(atcResource) { toErrorLiveData(it) }
        atcSuccess=Transformations.switchMap(atcResource){ toSuccessLiveData(it)}
    }

    fun addToCart(product: Product) {
        // Each call adds a quantity of one.
        addToCartRequest.value = ATCRequest(product.productId, 1)
    }

    fun removeFromWishlist(product: Product) {
        // The local list drops every item with that product id before the server call. If no list
        // is loaded, the method returns here and no delete request is made.
        products.value = getProducts().value?.filter { it.productId != product.productId } ?: return
        val request = DeleteWishlistRequest(product.productId)
        // The call is a cold stream: it is subscribed so the delete request is actually sent.
        deleteWishListUseCase.deleteWishlist(request).subscribe()
    }

    fun loadWishlist() {
        fetchMyWishListUseCase.listWishlist()
            .subscribe(::onFetchResult)
            .addTo(disposables)
    }

    fun getError(): LiveData<ErrorMessage> {
        return error
    }

    fun getAtcError(): LiveData<ErrorMessage> {
        return atcError
    }


    fun getLoading(): LiveData<Boolean> {
        return loading
    }

    fun getAtcLoading(): LiveData<Boolean> {
        return atcLoading
    }


    fun getProducts(): LiveData<List<Product>> {
        return products
    }

    fun getEmptyState(): LiveData<Boolean> {
        return emptyState
    }
    fun getAtcSuccess(): LiveData<Boolean> {
        return atcSuccess
    }

    private fun updateEmptyState() {
        // True only when not loading and the list is missing or empty, with a missing loading
        // value counted as false. For example, loading false with zero products gives true, while
        // loading true gives false whatever the list holds.
        emptyState.value = !(getLoading().value ?: false) && (getProducts().value?.size ?: 0) == 0
    }

    private fun onFetchResult(result: Resource<Wishlist>) {
        loading.value = result.isLoading
        if (result.isSuccess) {
            // A success without items keeps the previous list.
            result.data?.items?.let { products.value = it }
        } else if (result.isError) {
            result.errorMessage?.let { error.value = it }
        }
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    private fun onLoadingChanged(loading: Boolean) {
        updateEmptyState()
    }

    private fun onProductsChanged(products: List<Product>) {
        updateEmptyState()
    }

    companion object {
        private fun addToCartSource(repository: CartRepository, request: ATCRequest): LiveData<Resource<JsonObject>>{
            return repository.addToCart(request)
        }
        /**
         * Each mapper returns a new LiveData derived from a single Resource.
         */
        private fun toLoadingLiveData(
            source: Resource<*>
        ): LiveData<Boolean> {
            val result = MutableLiveData<Boolean>()
            result.value = source.isLoading
            return result
        }

        private fun toErrorLiveData(
            source: Resource<*>
        ): LiveData<ErrorMessage> {
            val result = MutableLiveData<ErrorMessage>()
            // For non-error resources the returned LiveData is left without a value, so nothing is
            // emitted.
            if (source.isError) {
                result.value = source.errorMessage
            }
            return result
        }

        private fun toSuccessLiveData(
            source: Resource<*>
        ): LiveData<Boolean> {
            val result = SingleLiveEvent<Boolean>()
            // Only successful resources set a value; others leave it empty.
            if (source.isSuccess) {
                result.value = true
            }
            return result
        }
    }
}
