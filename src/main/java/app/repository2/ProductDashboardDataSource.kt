package app.repository2

import androidx.lifecycle.LiveData
import app.data.source.DashboardProductsSource
import app.network3.Resource
import product.Product
import product.request.ProductDashboardRequest
import product2.ProductRepository

/**
 * Adapts ProductRepository to DashboardProductsSource by passing the dashboard request straight to
 * fetchDashboard, adding nothing.
 */
class ProductDashboardDataSource(private val productRepository: ProductRepository) : DashboardProductsSource {

    override fun fetchDashboardProducts(productDashboardRequest: ProductDashboardRequest): LiveData<Resource<ArrayList<Product>>>
    = productRepository.fetchDashboard(productDashboardRequest)
}
