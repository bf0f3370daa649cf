package app.data.source

import androidx.lifecycle.LiveData
import app.network3.Resource
import product.Product
import product.request.ProductDashboardRequest

/**
 * Despite its name, it takes a ProductDashboardRequest and yields a Product list.
 */
interface AddressListSource {
    fun fetchAddressList(request: ProductDashboardRequest): LiveData<Resource<ArrayList<Product>>>
}
