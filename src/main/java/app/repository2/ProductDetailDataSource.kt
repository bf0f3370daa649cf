/*
 * Serves DetailSource by passing each ProductDetailRequest unchanged to
 * ProductRepository.fetchProductDetail and returning its LiveData of Resource<ProductDetail>; no
 * caching or mapping happens here.
 */
package app.repository2

import androidx.lifecycle.LiveData
import app.data.source.DetailSource
import app.network3.Resource
import product.ProductDetail
import product.request.ProductDetailRequest
import product2.ProductRepository

class ProductDetailDataSource(private val productRepository: ProductRepository) : DetailSource {
    override fun fetchDetail(productDetailRequest: ProductDetailRequest): LiveData<Resource<ProductDetail>> {
        return productRepository.fetchProductDetail(productDetailRequest)
    }
}
