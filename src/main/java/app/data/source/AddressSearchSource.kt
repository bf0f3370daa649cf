package app.data.source

import androidx.lifecycle.LiveData
import app.network3.Resource
import product.Product
import product.request.ProductOtherRequest

/**
 * Same result shape as AddressListSource, but keyed by ProductOtherRequest.
 */
interface AddressSearchSource {
    fun fetchAddressList(request: ProductOtherRequest): LiveData<Resource<ArrayList<Product>>>
}
