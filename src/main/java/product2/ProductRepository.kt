/*
 * Defines product data access where every call returns LiveData of a Resource, so callers observe
 * the outcome instead of waiting on it. It covers dashboard lists, single-product detail,
 * filtering by type or by category, the category list, other products and wishlist updates.
 */
package product2

import androidx.lifecycle.LiveData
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

interface ProductRepository {

    fun fetchDashboard(request: ProductDashboardRequest): LiveData<Resource<ArrayList<Product>>>

    fun fetchProductDetail(request: ProductDetailRequest): LiveData<Resource<ProductDetail>>

    fun fetchProductsByType(request: ProductByTypeRequest): LiveData<Resource<ArrayList<Product>>>

    fun fetchProductsByCategory(request: ProductByCategoryRequest): LiveData<Resource<ArrayList<Product>>>

    fun fetchCategories(): LiveData<Resource<ArrayList<Category>>>

    fun fetchOtherProducts(request: ProductOtherRequest): LiveData<Resource<ArrayList<Product>>>

    /**
     * The result is a plain String, not a domain object.
     */
    fun updateWishlist(request: WishlistRequest): LiveData<Resource<String>>
}
