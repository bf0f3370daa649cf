package app.product.api

import androidx.lifecycle.LiveData
import app.category.CategoryRequest
import app.layer.LayerInfo
import app.network2.ApiResponse
import app.network2.ResponseWrapper
import fu.a_2
import fu.o_2

interface ProductCategoryApi {

    /**
     * Results come back as a LayerInfo list, wrapped first in ResponseWrapper and then in
     * ApiResponse.
     */
    @o_2("Product/GetCatandSubCatProduct")
    fun getCategories(@a_2 categoryRequest: CategoryRequest): LiveData<ApiResponse<ResponseWrapper<ArrayList<LayerInfo>>>>
}
