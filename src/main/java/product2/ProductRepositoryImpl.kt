/*
 * Implements ProductRepository by wrapping each matching ProductService call in an anonymous
 * NetworkBoundResource and returning its asLiveData stream. Every method uses the same three
 * overrides: createCall forwards the request unchanged, shouldFetch always returns true, and
 * loadFromDb returns null. No local store is read, so results can only come from the service. Each
 * call builds a new resource object and a new LiveData, so two calls give two independent streams.
 */
package product2

import androidx.lifecycle.LiveData
import app.network.service.ProductService
import app.network2.ApiResponse
import app.network2.ResponseWrapper
import app.network3.NetworkBoundResource
import app.network3.Resource
import product.Category
import product.Product
import product.ProductDetail
import product.request.ProductByCategoryRequest
import product.request.ProductByTypeRequest
import product.request.ProductDashboardRequest
import product.request.ProductDetailRequest
import product.request.ProductOtherRequest
import product.request.WishlistRequest

/**
 * productService is the only data source; no other state is held.
 */
class ProductRepositoryImpl(
    private val productService: ProductService
) :
    ProductRepository {
    override fun fetchDashboard(request: ProductDashboardRequest): LiveData<Resource<ArrayList<Product>>> {
        // The type argument must match the ResponseWrapper payload type that createCall returns.
        return object : NetworkBoundResource<ArrayList<Product>>() {
            override fun createCall(): LiveData<ApiResponse<ResponseWrapper<ArrayList<Product>>>> {
                return productService.fetchDashboard(request)
            }

            /**
             * Fixed at true, because there is no cached state here to consult.
             */
            override fun shouldFetch(): Boolean {
                return true
            }

            /**
             * The Nothing? return type allows only null, so a database value never exists.
             */
            override fun loadFromDb(): Nothing? {
                return null
            }
        }.asLiveData()
    }

    /**
     * Follows the same pattern as fetchDashboard, typed to a single ProductDetail.
     */
    override fun fetchProductDetail(request: ProductDetailRequest): LiveData<Resource<ProductDetail>> {
        return object : NetworkBoundResource<ProductDetail>() {
            override fun createCall(): LiveData<ApiResponse<ResponseWrapper<ProductDetail>>> {
                return productService.fetchProductDetail(request)
            }

            override fun shouldFetch(): Boolean {
                return true
            }

            override fun loadFromDb(): Nothing? {
                return null
            }
        }.asLiveData()
    }

    /**
     * The request object is passed through untouched, and no filtering happens on this side.
     */
    override fun fetchProductsByType(request: ProductByTypeRequest): LiveData<Resource<ArrayList<Product>>> {
        return object : NetworkBoundResource<ArrayList<Product>>() {
            override fun createCall(): LiveData<ApiResponse<ResponseWrapper<ArrayList<Product>>>> {
                return productService.fetchProductsByType(request)
            }

            override fun shouldFetch(): Boolean {
                return true
            }

            override fun loadFromDb(): Nothing? {
                return null
            }
        }.asLiveData()
    }

    /**
     * Works the same way as fetchProductsByType, but is keyed by a category request.
     */
    override fun fetchProductsByCategory(request: ProductByCategoryRequest): LiveData<Resource<ArrayList<Product>>> {
        return object : NetworkBoundResource<ArrayList<Product>>() {
            override fun createCall(): LiveData<ApiResponse<ResponseWrapper<ArrayList<Product>>>> {
                return productService.fetchProductsByCategory(request)
            }

            override fun shouldFetch(): Boolean {
                return true
            }

            override fun loadFromDb(): Nothing? {
                return null
            }
        }.asLiveData()
    }

    /**
     * Takes no request, so the service call has no arguments.
     */
    override fun fetchCategories(): LiveData<Resource<ArrayList<Category>>> {
        return object : NetworkBoundResource<ArrayList<Category>>() {
            override fun createCall(): LiveData<ApiResponse<ResponseWrapper<ArrayList<Category>>>> {
                return productService.fetchCategories()
            }

            override fun shouldFetch(): Boolean {
                return true
            }

            override fun loadFromDb(): Nothing? {
                return null
            }
        }.asLiveData()
    }

    /**
     * Forwards the other-products request as it is.
     */
    override fun fetchOtherProducts(request: ProductOtherRequest): LiveData<Resource<ArrayList<Product>>> {
        return object : NetworkBoundResource<ArrayList<Product>>() {
            override fun createCall(): LiveData<ApiResponse<ResponseWrapper<ArrayList<Product>>>> {
                return productService.fetchOtherProducts(request)
            }

            override fun shouldFetch(): Boolean {
                return true
            }

            override fun loadFromDb(): Nothing? {
                return null
            }
        }.asLiveData()
    }

    /**
     * The wishlist change goes through the same fetch-style wrapper and yields the service's
     * String payload.
     */
    override fun updateWishlist(request: WishlistRequest): LiveData<Resource<String>> {
        return object : NetworkBoundResource<String>() {
            override fun createCall(): LiveData<ApiResponse<ResponseWrapper<String>>> {
                return productService.updateWishlist(request)
            }

            override fun shouldFetch(): Boolean {
                return true
            }

            override fun loadFromDb(): Nothing? {
                return null
            }
        }.asLiveData()
    }
}
