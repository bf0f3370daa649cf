package app.network.service

import androidx.lifecycle.LiveData
import app.network2.ApiResponse
import app.network2.ResponseWrapper
import fu.a_2
import fu.o_2
import product.Category
import product.Product2
import product.ProductDetail
import product.request.ProductByCategoryRequest
import product.request.ProductByTypeRequest
import product.request.ProductDashboardRequest
import product.request.ProductDetailRequest
import product.request.ProductOtherRequest
import product.request.WishlistRequest

/**
 * The market's product endpoints: home-screen sections, lists by type and by category, detail,
 * other products of a category, categories, and the wishlist toggle. Used by
 * product2.ProductRepositoryImpl.
 */
interface ProductService {

    @o_2("Product/GetProductDashboard")
    fun fetchDashboard(@a_2 request: ProductDashboardRequest): LiveData<ApiResponse<ResponseWrapper<ArrayList<Product2>>>>

    @o_2("Product/GetProductDetail")
    fun fetchProductDetail(@a_2 request: ProductDetailRequest): LiveData<ApiResponse<ResponseWrapper<ProductDetail>>>

    @o_2("Product/GetProductByType")
    fun fetchProductsByType(@a_2 request: ProductByTypeRequest): LiveData<ApiResponse<ResponseWrapper<ArrayList<Product2>>>>

    @o_2("Product/GetProductByCategory")
    fun fetchProductsByCategory(@a_2 request: ProductByCategoryRequest): LiveData<ApiResponse<ResponseWrapper<ArrayList<Product2>>>>

    @o_2("Product/GetCategory")
    fun fetchCategories(): LiveData<ApiResponse<ResponseWrapper<ArrayList<Category>>>>

    @o_2("Product/GetOtherProduct")
    fun fetchOtherProducts(@a_2 request: ProductOtherRequest): LiveData<ApiResponse<ResponseWrapper<ArrayList<Product2>>>>

    /**
     * Adds the product to the wishlist or takes it off; the answer is the message to show.
     */
    @o_2("Product/UpdateWishlist")
    fun fetchWishlist(@a_2 request: WishlistRequest): LiveData<ApiResponse<ResponseWrapper<String>>>
}
