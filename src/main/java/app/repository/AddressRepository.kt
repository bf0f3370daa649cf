package app.repository

import address.AddOrEditAddressRequest
import address.AddressDetailRequest
import address.DeleteAddressRequest
import address.ListDepoRequest

import androidx.lifecycle.LiveData

import app.model2.Address2
import app.model2.DepoAddressItem
import app.model2.DetailedAddress
import app.network3.Resource

import com.google.gson.JsonObject

import java.util.ArrayList

/**
 * Address operations. Each call returns LiveData of a Resource for one request, with JsonObject as the
 * result for add, edit and delete.
 */
interface AddressRepository {
    fun getDepots(listDepoRequest: ListDepoRequest): LiveData<Resource<ArrayList<DepoAddressItem>>>
    fun getAddressList(): LiveData<Resource<ArrayList<Address2>>>
    fun addOrEditAddress(addOrEditAddressRequest: AddOrEditAddressRequest): LiveData<Resource<JsonObject>>
    fun deleteAddress(deleteAddressRequest: DeleteAddressRequest): LiveData<Resource<JsonObject>>
    fun getAddressDetail(addressDetailRequest: AddressDetailRequest): LiveData<Resource<DetailedAddress>>
}
