package app.repository2

import androidx.lifecycle.LiveData
import app.data.source.AddressSearchSource
import app.network3.Resource
import product.Product
import product.request.ProductOtherRequest
import product2.ProductRepository

/**
 * Serves AddressSearchSource by forwarding to fetchOtherProducts; the method name comes from the
 * interface, not the data.
 */
class ProductOtherDataSource(private val productRepository: ProductRepository) : AddressSearchSource {
    override fun fetchAddressList(productOtherRequest: ProductOtherRequest): LiveData<Resource<ArrayList<Product>>>
    = productRepository.fetchOtherProducts(productOtherRequest)

}
