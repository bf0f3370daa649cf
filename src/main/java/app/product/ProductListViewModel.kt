/*
 * Loads a paged, sortable product list for one category type. loadProducts builds a
 * ProductByTypeRequest, stores it as currentRequest and sets it on reqProducts. That makes
 * resourceProducts call ProductRepository.fetchProductsByType, and three switchMaps split the
 * Resource into loading, list and error streams. setFilterValue and reloadProducts only re-send
 * currentRequest, so they do nothing until loadProducts has run once.
 */
package app.product

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.cart.viewmodel.CartViewModel
import app.cart3.CartRepository
import app.network2.ErrorMessage
import app.util2.SingleLiveEvent
import product.Product
import product2.ProductRepository
import product.request.ProductByTypeRequest

class ProductListViewModel(
    private val categoryType: Int,
    val title: String,
    private val productRepository: ProductRepository,
    cartRepository: CartRepository,
) : CartViewModel(cartRepository) {

    /**
     * Sort value that loadProducts uses for most category types; setFilterValue keeps it equal to
     * filterValueAlt.
     */
    private var filterValue = 0 // default filter
    private var filterValueAlt = 0 // default filter
    private var currentRequest: ProductByTypeRequest? = null
    private var page = 1
    private var pageSize = 10
    private var largePageSize = 15
    private var reqProducts = SingleLiveEvent<ProductByTypeRequest?>()

    private val resourceProducts: LiveData<app.network3.Resource<java.util.ArrayList<Product>>> =
        reqProducts.switchMap { request -> requestProducts(this, request) }

    val productsLoading: LiveData<Boolean> =
        resourceProducts.switchMap { resource -> mapProductsLoading(resource) }
    val products: LiveData<java.util.ArrayList<Product>> =
        resourceProducts.switchMap { resource -> mapProducts(resource) }
    val productsError: LiveData<ErrorMessage> =
        resourceProducts.switchMap { resource -> mapProductsError(resource) }

    /**
     * Changes the sort in place on currentRequest and re-sends that same object, keeping its page
     * and page size; before the first loadProducts it only stores the value for the next load.
     */
    fun setFilterValue(filterValue: Int) {
        this.filterValue = filterValue
        this.filterValueAlt = filterValue
        currentRequest?.setSort(filterValue)
        currentRequest?.let {
            reqProducts.setValue(it)
        }
    }

    /**
     * Builds a new request on each call; for example, categoryType 1 gives (1, filterValue, page,
     * 10) and categoryType 3 gives (3, filterValueAlt, page, 15). The first request is replaced
     * when the branch below applies.
     */
    fun loadProducts() {
        currentRequest = ProductByTypeRequest(categoryType, filterValue, page, pageSize)
        // These category types use the alternate filter and the larger page size
        if (categoryType == 2 || categoryType == 3 || categoryType == 4 || categoryType == 7) {
            currentRequest = ProductByTypeRequest(
                categoryType,
                filterValueAlt,
                page,
                largePageSize,
            )
        }
        currentRequest?.let {
            reqProducts.setValue(it)
        }
    }

    /**
     * Re-sends currentRequest unchanged; before loadProducts has run this does nothing.
     */
    fun reloadProducts() {
        currentRequest?.let {
            reqProducts.setValue(it)
        }
    }

    companion object {
        private fun requestProducts(
            viewModel: ProductListViewModel,
            request: ProductByTypeRequest?,
        ) = viewModel.productRepository.fetchProductsByType(request!!)

        private fun mapProductsLoading(resource: app.network3.Resource<java.util.ArrayList<Product>>): LiveData<Boolean> {
            val result = MutableLiveData<Boolean>()
            result.value = resource.isLoading
            return result
        }

        /**
         * Emits only when the call succeeded and data is non-null, so an empty successful list is
         * still emitted while null data emits nothing.
         */
        private fun mapProducts(resource: app.network3.Resource<java.util.ArrayList<Product>>): LiveData<java.util.ArrayList<Product>> {
            val result = MutableLiveData<java.util.ArrayList<Product>>()
            if (resource.isSuccess) {
                resource.data?.let { result.value = it }
            }
            return result
        }

        private fun mapProductsError(resource: app.network3.Resource<java.util.ArrayList<Product>>): LiveData<ErrorMessage> {
            val result = MutableLiveData<ErrorMessage>()
            if (resource.isError) {
                result.value = resource.errorMessage
            }
            return result
        }
    }
}
