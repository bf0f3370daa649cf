/*
 * Implements AddressRepository by wrapping each AddressService call in an anonymous
 * NetworkBoundResource and returning that object's result LiveData. Each of the five methods
 * disables local data in the same way: shouldFetch returns true and loadFromDb returns null, so
 * createCall's network request is the only source. The request argument is captured by the
 * anonymous object and used when createCall runs.
 */
package app.repository

import address.AddOrEditAddressRequest
import address.AddressDetailRequest
import address.DeleteAddressRequest
import address.ListDepoRequest

import androidx.lifecycle.LiveData

import app.address.api.AddressService
import app.model2.Address2
import app.model2.DepoAddressItem
import app.model2.DetailedAddress
import app.network2.ApiResponse
import app.network2.ResponseWrapper
import app.network3.NetworkBoundResource
import app.network3.Resource

import com.google.gson.JsonObject

import java.util.ArrayList

/**
 * The service is the only dependency, and no state is kept between calls.
 */
class AddressRepositoryImpl(
    private val addressService: AddressService
) : AddressRepository {

    override fun getDepots(listDepoRequest: ListDepoRequest): LiveData<Resource<ArrayList<DepoAddressItem>>> {
        return object : NetworkBoundResource<ArrayList<DepoAddressItem>>() {

            /**
             * Always true, so the network is consulted every time.
             */
            override fun shouldFetch(): Boolean {
                return true
            }

            /**
             * The Nothing? return type means no local value can ever be supplied.
             */
            override fun loadFromDb(): Nothing? {
                return null
            }

            override fun createCall(): LiveData<ApiResponse<ResponseWrapper<ArrayList<DepoAddressItem>>>> {
                // Sends the listDepoRequest captured from the enclosing call.
                return addressService.getDepots(listDepoRequest)
            }

        }.result
    }

    /**
     * Same pattern with no request argument. It fetches the full address list on every call.
     */
    override fun getAddressList(): LiveData<Resource<ArrayList<Address2>>> {
        return object : NetworkBoundResource<ArrayList<Address2>>() {

            override fun shouldFetch(): Boolean {
                return true
            }

            override fun loadFromDb(): Nothing? {
                return null
            }

            override fun createCall(): LiveData<ApiResponse<ResponseWrapper<ArrayList<Address2>>>> {
                return addressService.getAddressList()
            }

        }.result
    }

    /**
     * A single endpoint serves both adding and editing. The untyped JsonObject result leaves
     * reading the response body to the caller.
     */
    override fun addOrEditAddress(addOrEditAddressRequest: AddOrEditAddressRequest): LiveData<Resource<JsonObject>> {
        return object : NetworkBoundResource<JsonObject>() {

            override fun shouldFetch(): Boolean {
                return true
            }

            override fun loadFromDb(): Nothing? {
                return null
            }

            override fun createCall(): LiveData<ApiResponse<ResponseWrapper<JsonObject>>> {
                return addressService.addOrEditAddress(addOrEditAddressRequest)
            }

        }.result
    }

    /**
     * Follows the same shape as addOrEditAddress: network only, with a JsonObject result.
     */
    override fun deleteAddress(deleteAddressRequest: DeleteAddressRequest): LiveData<Resource<JsonObject>> {
        return object : NetworkBoundResource<JsonObject>() {

            override fun shouldFetch(): Boolean {
                return true
            }

            override fun loadFromDb(): Nothing? {
                return null
            }

            override fun createCall(): LiveData<ApiResponse<ResponseWrapper<JsonObject>>> {
                return addressService.deleteAddress(deleteAddressRequest)
            }

        }.result
    }

    /**
     * The detail comes back typed as DetailedAddress rather than as raw JSON.
     */
    override fun getAddressDetail(addressDetailRequest: AddressDetailRequest): LiveData<Resource<DetailedAddress>> {
        return object : NetworkBoundResource<DetailedAddress>() {

            override fun shouldFetch(): Boolean {
                return true
            }

            override fun loadFromDb(): Nothing? {
                return null
            }

            override fun createCall(): LiveData<ApiResponse<ResponseWrapper<DetailedAddress>>> {
                return addressService.getAddressDetail(addressDetailRequest)
            }

        }.result
    }
}
