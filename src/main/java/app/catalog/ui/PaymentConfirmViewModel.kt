/*
 * Drives a category and sub-category browser with paged product lists on top of the cart view
 * model. Each load or select method sets a request LiveData that switchMap passes to a repository,
 * and each Resource stream is split into loading, data and error LiveData. The latest request of
 * each kind is kept so the retry methods can re-send it, and the product query is changed in place
 * before it is emitted again. Transformations run only while observed, so nextPage stays unset
 * unless products has an observer.
 */
package app.catalog.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.cart.viewmodel.CartViewModel
import app.cart3.CartRepository
import app.category.CategoryRequest
import app.layer.LayerInfo
import app.network2.ErrorMessage2
import app.network3.Resource
import product.Product
import product.request.ProductByCategoryRequest
import product2.ProductRepository
import app.util2.SingleLiveEvent
import category.CategoryRepository

class PaymentConfirmViewModel(
    val categoryId: Int,
    private val categoryRepository: CategoryRepository,
    private val productRepository: ProductRepository,
    cartRepository: CartRepository
) : CartViewModel(cartRepository) {

    /**
     * Last category passed to selectCategory; retrySubCategory reuses it.
     */
    private var selectedCategory: LayerInfo? = null
    /**
     * Last top-level category request; retryCategory rebuilds a request from its id and key.
     */
    private var pendingCategory: CategoryRequest? = null
    /**
     * Current product query, null until loadProducts runs; setPage, loadNextPage and retryProducts
     * then emit this same object again.
     */
    private var productQuery: ProductByCategoryRequest? = null
    /**
     * Written by setPage and read only when loadProducts builds a new query, so it is 0 until
     * setPage is called.
     */
    private var page = 0

    private val categoryRequest: SingleLiveEvent<CategoryRequest> = SingleLiveEvent()
    private val category: LiveData<Resource<ArrayList<LayerInfo>>> =
        categoryRequest.switchMap { request ->
            categoryRepository.fetchCategories(request)
        }

    val categoryLoading = category.map { it.isLoading }
    /**
     * Each emission gets a new MutableLiveData that receives a value only on success, so loading
     * and error emissions leave observers on the last list.
     */
    val categories: LiveData<ArrayList<LayerInfo>> = category.switchMap {
        MutableLiveData<ArrayList<LayerInfo>>().apply {
            if (it.isSuccess) {
                value = it.data
            }
        }
    }
    /**
     * Same pattern as categories, but only error emissions push an ErrorMessage2.
     */
    val categoryError: LiveData<ErrorMessage2> = category.switchMap {
        MutableLiveData<ErrorMessage2>().apply {
            if (it.isError) {
                value = it.errorMessage
            }
        }
    }

    /**
     * Sub-categories use the same fetchCategories call but their own trigger, so both lists load
     * independently.
     */
    private val subCategoryRequest: SingleLiveEvent<CategoryRequest> = SingleLiveEvent()
    private val subCategory: LiveData<Resource<ArrayList<LayerInfo>>> =
        subCategoryRequest.switchMap { request ->
            categoryRepository.fetchCategories(request)
        }

    val subCategoryLoading: LiveData<Boolean> = subCategory.map { it.isLoading }

    val subCategories: LiveData<ArrayList<LayerInfo>> = subCategory.switchMap {
        MutableLiveData<ArrayList<LayerInfo>>().apply {
            if (it.isSuccess) {
                value = it.data
            }
        }
    }

    val subCategoryError: LiveData<ErrorMessage2> = subCategory.switchMap {
        MutableLiveData<ErrorMessage2>().apply {
            if (it.isError) {
                value = it.errorMessage
            }
        }
    }

    /**
     * Next-page number from the last successful product response, written inside the products
     * transform.
     */
    private val nextPage = MutableLiveData<Int>()
    private val productRequest: SingleLiveEvent<ProductByCategoryRequest> = SingleLiveEvent()
    private val product: LiveData<Resource<ArrayList<Product>>> = productRequest.switchMap { request ->
        productRepository.fetchProductsByCategory(request)
    }

    val productLoading = product.map { it.isLoading }
    val products: LiveData<ArrayList<Product>> = product.switchMap { resource ->
        MutableLiveData<ArrayList<Product>>().apply {
            if (resource.isSuccess) {
                resource.data?.let { value = it }
                // Remember where the next page starts for loadNextPage()
                nextPage.value = resource.nextPage
            }
        }
    }
    val productError: LiveData<ErrorMessage2> = product.switchMap {
        MutableLiveData<ErrorMessage2>().apply {
            if (it.isError) {
                value = it.errorMessage
            }
        }
    }

    /**
     * The request is stored in pendingCategory before it is emitted so that a retry can rebuild
     * it.
     */
    fun loadCategory(layerId: Int = 0, layerKey: String = "") {
        val request = CategoryRequest(layerId, layerKey)
        pendingCategory = request
        categoryRequest.value = request
    }

    /**
     * Replaces any earlier query with a new one built from the layer's id and key, passing the
     * page field as the third argument.
     */
    fun loadProducts(categoryAndSub: LayerInfo) {
        productQuery = ProductByCategoryRequest(categoryAndSub.layerId, categoryAndSub.layerKey, page)
        productRequest.value = productQuery
    }

    fun selectCategory(categoryAndSub: LayerInfo) {
        selectedCategory = categoryAndSub
        subCategoryRequest.value = CategoryRequest(categoryAndSub.layerId, categoryAndSub.layerKey)
    }

    /**
     * Keeps the value for later loadProducts calls and passes it to setSort on the current query;
     * with no query, nothing is requested.
     */
    fun setPage(page: Int) {
        this.page = page
        productQuery?.setSort(page)
        productQuery?.let {
            productRequest.value = productQuery
        }

    }

    fun loadNextPage() {
        // A missing or zero next page means there is nothing more to load
        if (nextPage.value == 0 || nextPage.value == null) return
        // Example: a success with nextPage 3 sets page 3 on the query and emits it again; a later
        // response with nextPage 0 ends paging.
        productQuery?.setPage(nextPage.value ?: 0)
        productRequest.value = productQuery
    }

    fun retryCategory() {
        pendingCategory?.let {
            loadCategory(it.id, it.key)
        }
    }

    /**
     * Sends the current query again unchanged, including any page or sort already applied to it.
     */
    fun retryProducts() {
        productQuery?.let {
            productRequest.value = productQuery
        }
    }

    fun retrySubCategory() {
        selectedCategory?.let { selectCategory(it) }
    }

}
