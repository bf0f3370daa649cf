package app.data

import address.DeleteAddressRequest
import androidx.lifecycle.LiveData
import app.network3.Resource
import com.google.gson.JsonObject

interface RemoteDataSource {
    /**
     * Returns LiveData, unlike ItemSource and SearchFlowSource, which return e_2.
     */
    fun fetchData(params: DeleteAddressRequest): LiveData<Resource<JsonObject>>
}
