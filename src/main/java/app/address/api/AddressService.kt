/*
 * Declares Retrofit POST calls, each returning LiveData of an ApiResponse around the server's
 * ResponseWrapper. That return type needs a LiveData call adapter registered on the Retrofit
 * instance. Request bodies are serialized from the request classes.
 */
package app.address.api

import address.AddOrEditAddressRequest
import address.AddressDetailRequest
import address.DeleteAddressRequest
import address.ListDepoRequest
import androidx.lifecycle.LiveData
import app.model2.Address2
import app.model2.DepoAddressItem
import app.model2.DetailedAddress
import app.network2.ApiResponse
import app.network2.ResponseWrapper
import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The market's delivery-address endpoints: the user's addresses, one address in full, add or
 * edit, delete, and the pickup depots near a place. Used by app.repository.AddressRepositoryImpl.
 */
interface AddressService {

    @POST("Address/ListDepo")
    fun getDepots(@Body request: ListDepoRequest): LiveData<ApiResponse<ResponseWrapper<ArrayList<DepoAddressItem>>>>

    @POST("Address/GetListAddress")
    fun getAddressList(): LiveData<ApiResponse<ResponseWrapper<ArrayList<Address2>>>>

    /**
     * One endpoint serves both adding and editing. Its reply, like the reply to a delete, is read
     * only as an untyped JsonObject.
     */
    @POST("Address/AddOrEditAddress")
    fun addOrEditAddress(@Body request: AddOrEditAddressRequest): LiveData<ApiResponse<ResponseWrapper<JsonObject>>>

    @POST("Address/DeleteAddress")
    fun deleteAddress(@Body request: DeleteAddressRequest): LiveData<ApiResponse<ResponseWrapper<JsonObject>>>

    @POST("Address/GetAddressDetail")
    fun getAddressDetail(@Body request: AddressDetailRequest): LiveData<ApiResponse<ResponseWrapper<DetailedAddress>>>
}
