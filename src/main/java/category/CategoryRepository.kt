/*
 * Wraps the category API in a NetworkBoundResource with no local cache. loadFromDb returns null
 * and shouldFetch is always true, so each fetchCategories call goes to the network, and the caller
 * observes the returned Resource LiveData.
 */
package category

import androidx.lifecycle.LiveData
import app.category.CategoryRequest
import app.layer.LayerInfo
import app.network2.ApiResponse
import app.network2.ResponseWrapper
import app.network3.NetworkBoundResource
import app.network3.Resource
import app.product.api.ProductCategoryApi

class CategoryRepository(private val categoryService: ProductCategoryApi) {

    fun fetchCategories(categoryRequest: CategoryRequest): LiveData<Resource<ArrayList<LayerInfo>>> {

        return object : NetworkBoundResource<ArrayList<LayerInfo>>() {
            override fun createCall(): LiveData<ApiResponse<ResponseWrapper<ArrayList<LayerInfo>>>> {
                return categoryService.getCategories(categoryRequest)
            }

            override fun loadFromDb(): LiveData<ArrayList<LayerInfo>>? {
                return null
            }

            override fun shouldFetch(): Boolean = true
        }.result
    }
}
