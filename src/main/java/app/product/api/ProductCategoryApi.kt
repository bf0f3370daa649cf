/*
 * Declares one Retrofit endpoint that posts a CategoryRequest as the request body and returns the
 * category layers wrapped in LiveData.
 */
package app.product.api

import androidx.lifecycle.LiveData
import app.category.CategoryRequest
import app.layer.LayerInfo
import app.network2.ApiResponse
import app.network2.ResponseWrapper
import retrofit2.http.Body
import retrofit2.http.POST

interface ProductCategoryApi {

    @POST("Product/GetCatandSubCatProduct")
    fun getCategories(@Body categoryRequest: CategoryRequest): LiveData<ApiResponse<ResponseWrapper<ArrayList<LayerInfo>>>>
}
