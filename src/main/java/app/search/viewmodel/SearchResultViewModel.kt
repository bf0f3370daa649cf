/*
 * Holds the state of a keyword search screen and hands it out as read-only LiveData.
 * searchCurrentKeyword runs the search use case for the stored keyword, and every Resource it
 * emits goes through applySearchResult. That method sets loading, error, searchResult, notFound
 * and suggestionAvailable. searchResult feeds the product and suggestion streams through
 * switchMap. An empty successful result sets popularRequest, whose switchMap fetches dashboard
 * products and splits each Resource into loading, error and product streams. Search subscriptions
 * are collected in one CompositeDisposable that onCleared disposes.
 */
package app.search.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import app.rx.extensions.addTo
import app.cart.viewmodel.CartViewModel
import app.cart3.CartRepository
import app.cashback.api.SearchUseCase
import app.data.source.DashboardProductsSource
import app.network2.ErrorMessage2
import app.network3.Resource
import io.reactivex.disposables.CompositeDisposable
import app.search2.SearchData
import app.util2.SingleLiveEvent
import product.Product
import product.request.ProductDashboardRequest
import search.request.SearchRequest

class SearchResultViewModel(
    keyword: String,
    private val searchUseCase: SearchUseCase,
    private val getProductDashboardUseCase: DashboardProductsSource,
    cartRepository: CartRepository
) : CartViewModel(cartRepository) {

    private val loading = MutableLiveData<Boolean>()
    private val error = SingleLiveEvent<ErrorMessage2>()
    private val searchResult = MutableLiveData<SearchData>()
    private val notFound = MutableLiveData<Boolean>()
    private val suggestionAvailable = MutableLiveData<Boolean>()
    /**
     * Inside this initializer, keyword is the constructor parameter, because it shadows the
     * property. So the LiveData starts out holding the keyword passed in.
     */
    private val keyword = MutableLiveData<String>().apply { value = keyword }
    private val disposables = CompositeDisposable()

    /**
     * switchMap runs again for every value set on searchResult. When loadSuggestions emits nothing
     * (suggest is null), observers get no new value and the stream keeps its last one.
     */
    private val suggestions: LiveData<String> = searchResult
        .switchMap { loadSuggestions(it) }

    private val products: LiveData<ArrayList<Product>> = searchResult
        .switchMap { loadSearchProducts(it) }

    private val popularRequest = MutableLiveData<ProductDashboardRequest>()
    /**
     * Each new request swaps the observed source for the LiveData returned by
     * fetchDashboardProducts. The three streams below read from that one shared result.
     */
    private val popularResult = popularRequest
        .switchMap { fetchPopularProducts(it) }

    /**
     * Each Resource is wrapped in a fresh one-value MutableLiveData. So loading, error and
     * products all update from the same emission.
     */
    private val popularLoading: LiveData<Boolean> = popularResult
        .switchMap { toLoadingState(it) }

    private val popularError: LiveData<ErrorMessage2> = popularResult
        .switchMap { toErrorMessage(it) }

    private val popularProducts: LiveData<ArrayList<Product>> = popularResult
        .switchMap { toPopularProducts(it) }

    fun getNotFound(): LiveData<Boolean> {
        return notFound
    }

    fun getSuggestionAvailable(): LiveData<Boolean> {
        return suggestionAvailable
    }

    fun getError(): LiveData<ErrorMessage2> {
        return error
    }

    fun getKeyword(): LiveData<String> {
        return keyword
    }

    fun getLoading(): LiveData<Boolean> {
        return loading
    }

    fun getPopularError(): LiveData<ErrorMessage2> {
        return popularError
    }

    fun getPopularLoading(): LiveData<Boolean> {
        return popularLoading
    }

    fun getProducts(): LiveData<ArrayList<Product>> {
        return products
    }

    fun getPopularProducts(): LiveData<ArrayList<Product>> {
        return popularProducts
    }

    fun getSuggestions(): LiveData<String> {
        return suggestions
    }

    fun requestPopularProducts() {
        popularRequest.value = ProductDashboardRequest.productByPopularSearch()
    }

    fun searchCurrentKeyword() {
        // A null or empty keyword starts no search. The elvis on the next line only satisfies the
        // type, since null has already been ruled out.
        if (getKeyword().value.isNullOrEmpty()) return
        search(getKeyword().value ?: "")
    }

    /**
     * Only an onNext handler is given. Each call adds a new subscription to disposables without
     * cancelling earlier ones, so all of them live until onCleared.
     */
    private fun search(keyword: String) {
        searchUseCase.searchProducts(SearchRequest(keyword, true))
            .subscribe {
                applySearchResult(it)
            }.addTo(disposables)
    }

    /**
     * Disposing first stops pending search callbacks from writing into the LiveData once the
     * ViewModel is cleared.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    private fun applySearchResult(resource: Resource<SearchData>) {
        // Set for every resource, so a success or an error also turns loading off.
        loading.value = resource.isLoading
        when {
            resource.isSuccess -> resource.data?.also {
                searchResult.value = it
                // True only when productList is empty, suggest is null or empty, and recent is
                // null. For example, no products, suggest "" and recent null gives true, which
                // triggers the popular-products request below.
                notFound.value = it.productList.isEmpty() && it.suggest.isNullOrEmpty() && it.recent == null
                // This checks only for non-null, not emptiness.
                suggestionAvailable.value = it.suggest != null

                // notFound was set two lines above, so the false fallback is never used here.
                if (notFound.value ?: false) {
                    requestPopularProducts()
                }

            }
            // An error without a message leaves error untouched. Resources that are neither
            // success nor error change only loading.
            resource.isError -> resource.errorMessage?.also { error.value = it }
            else -> {}
        }
    }

    /**
     * Reads searchResult.value instead of the argument. Inside switchMap, that is the value just
     * set. It emits nothing when productList is null.
     */
    private fun loadSearchProducts(result: SearchData): LiveData<ArrayList<Product>> {
        return liveData {
            searchResult.value?.productList?.let { emit(it) }
        }
    }

    private fun loadSuggestions(data: SearchData): LiveData<String> {
        return liveData {
            data.suggest?.let { emit(it) }
        }
    }

    private fun fetchPopularProducts(request: ProductDashboardRequest): LiveData<Resource<ArrayList<Product>>> {
        return getProductDashboardUseCase.fetchDashboardProducts(request)
    }
    private fun toLoadingState(resource: Resource<ArrayList<Product>>): LiveData<Boolean> {
        return MutableLiveData<Boolean>().apply { value = resource.isLoading }
    }

    private fun toPopularProducts(resource: Resource<ArrayList<Product>>): LiveData<ArrayList<Product>> {
        return MutableLiveData<ArrayList<Product>>().apply {
            // For a non-success resource the holder stays empty, so popularProducts keeps its
            // previous list.
            if (resource.isSuccess) value = resource.data
        }
    }

    private fun toErrorMessage(resource: Resource<ArrayList<Product>>): LiveData<ErrorMessage2> {
        return MutableLiveData<ErrorMessage2>().apply {
            if (resource.isError) resource.errorMessage?.also { value = it }
        }
    }
}
