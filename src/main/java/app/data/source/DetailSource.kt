/*
 * Supplies product detail for a request as LiveData holding a Resource.
 */
package app.data.source

import androidx.lifecycle.LiveData
import app.network3.Resource
import product.ProductDetail
import product.request.ProductDetailRequest

interface DetailSource {
    fun fetchDetail(request: ProductDetailRequest): LiveData<Resource<ProductDetail>>
}
