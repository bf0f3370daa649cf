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
import fu.a_2
import fu.o_2

/**
 * The market's delivery-address endpoints: the user's addresses, one address in full, add or
 * edit, delete, and the pickup depots near a place. Used by app.repository.AddressRepositoryImpl.
 */
interface AddressService {

    @o_2("Address/ListDepo")
    fun getDepots(@a_2 request: ListDepoRequest): LiveData<ApiResponse<ResponseWrapper<ArrayList<DepoAddressItem>>>>

    @o_2("Address/GetListAddress")
    fun getAreas(): LiveData<ApiResponse<ResponseWrapper<ArrayList<Address2>>>>

    @o_2("Address/AddOrEditAddress")
    fun addOrEditAddress(@a_2 request: AddOrEditAddressRequest): LiveData<ApiResponse<ResponseWrapper<JsonObject>>>

    @o_2("Address/DeleteAddress")
    fun deleteAddress(@a_2 request: DeleteAddressRequest): LiveData<ApiResponse<ResponseWrapper<JsonObject>>>

    @o_2("Address/GetAddressDetail")
    fun getAddressDetail(@a_2 request: AddressDetailRequest): LiveData<ApiResponse<ResponseWrapper<DetailedAddress>>>
}
