package app.network.service

import androidx.lifecycle.LiveData
import app.network2.ApiResponse
import app.network2.ResponseWrapper
import retrofit2.http.Body
import retrofit2.http.POST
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
 * The market's product endpoints: home-screen sections, lists by type and by category, detail,
 * other products of a category, categories, and the wishlist toggle. Used by
 * product2.ProductRepositoryImpl.
 */
interface ProductService {

    @POST("Product/GetProductDashboard")
    fun fetchDashboard(@Body request: ProductDashboardRequest): LiveData<ApiResponse<ResponseWrapper<ArrayList<Product>>>>

    @POST("Product/GetProductDetail")
    fun fetchProductDetail(@Body request: ProductDetailRequest): LiveData<ApiResponse<ResponseWrapper<ProductDetail>>>

    @POST("Product/GetProductByType")
    fun fetchProductsByType(@Body request: ProductByTypeRequest): LiveData<ApiResponse<ResponseWrapper<ArrayList<Product>>>>

    @POST("Product/GetProductByCategory")
    fun fetchProductsByCategory(@Body request: ProductByCategoryRequest): LiveData<ApiResponse<ResponseWrapper<ArrayList<Product>>>>

    @POST("Product/GetCategory")
    fun fetchCategories(): LiveData<ApiResponse<ResponseWrapper<ArrayList<Category>>>>

    @POST("Product/GetOtherProduct")
    fun fetchOtherProducts(@Body request: ProductOtherRequest): LiveData<ApiResponse<ResponseWrapper<ArrayList<Product>>>>

    /**
     * Adds the product to the wishlist or takes it off; the answer is the message to show.
     */
    @POST("Product/UpdateWishlist")
    fun updateWishlist(@Body request: WishlistRequest): LiveData<ApiResponse<ResponseWrapper<String>>>
}
