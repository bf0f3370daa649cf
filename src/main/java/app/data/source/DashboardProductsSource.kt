package app.data.source

import androidx.lifecycle.LiveData
import app.network3.Resource
import product.Product
import product.request.ProductDashboardRequest

/**
 * Takes a ProductDashboardRequest and yields a Product list.
 */
interface DashboardProductsSource {
    fun fetchDashboardProducts(request: ProductDashboardRequest): LiveData<Resource<ArrayList<Product>>>
}
