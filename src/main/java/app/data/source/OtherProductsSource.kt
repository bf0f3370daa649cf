package app.data.source

import androidx.lifecycle.LiveData
import app.network3.Resource
import product.Product
import product.request.ProductOtherRequest

/**
 * Same result shape as DashboardProductsSource, but keyed by ProductOtherRequest.
 */
interface OtherProductsSource {
    fun fetchOtherProducts(request: ProductOtherRequest): LiveData<Resource<ArrayList<Product>>>
}
