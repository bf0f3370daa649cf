/*
 * Bridges OtherProductsSource to ProductRepository and keeps no state beyond the repository passed
 * to its constructor.
 */
package app.repository2

import androidx.lifecycle.LiveData
import app.data.source.OtherProductsSource
import app.network3.Resource
import product.Product
import product.request.ProductOtherRequest
import product2.ProductRepository

/**
 * Serves OtherProductsSource by forwarding to the repository's fetchOtherProducts.
 */
class ProductOtherDataSource(private val productRepository: ProductRepository) : OtherProductsSource {
    /**
     * Returns the repository's LiveData directly, so observers get the Resource exactly as
     * fetchOtherProducts emits it.
     */
    override fun fetchOtherProducts(productOtherRequest: ProductOtherRequest): LiveData<Resource<ArrayList<Product>>>
    = productRepository.fetchOtherProducts(productOtherRequest)

}
