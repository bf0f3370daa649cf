/*
 * Loads the address list and deletes single addresses. Each flow has a request LiveData passed
 * through Transformations.switchMap to an AddressRepository call, and the Resource that call
 * returns is split into loading, data and error streams. loadAddresses fires reqListAddress, which
 * leads to getAddressList. deleteAddress sets reqDelete, which leads to the repository's
 * deleteAddress. The two flows share only the constructor's repository and build separate output
 * streams, so a delete's loading state is never fed into loading.
 */
package account2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import livedata.Transformations
import androidx.lifecycle.ViewModel
import address.DeleteAddressRequest
import app.model2.Address2
import app.network2.ErrorMessage2
import app.network3.Resource
import app.repository.AddressRepository
import app.util2.SingleLiveEvent
import com.google.gson.JsonObject

class AddressViewModel(addressRepository: AddressRepository) : ViewModel() {

    // region load address

    private val reqListAddress = SingleLiveEvent<Void>()
    /**
     * Each trigger from reqListAddress becomes a new repository call; the Void carried by the
     * event is ignored.
     */
    private val resourceAddress = Transformations.switchMap(
        reqListAddress
    ) { requestAddressList(addressRepository, it) }

    /**
     * This output and the two below each re-map every Resource from resourceAddress into a new
     * MutableLiveData, so one Resource feeds all three at once.
     */
    val loading: LiveData<Boolean> = Transformations.switchMap(
        resourceAddress
    ) { mapLoadingResult(it) }

    val addressList: LiveData<ArrayList<Address2>> = Transformations.switchMap(
        resourceAddress
    ) { mapAddressesResult(it) }

    val errorMessage: LiveData<ErrorMessage2> = Transformations.switchMap(
        resourceAddress
    ) { mapErrorResult(it) }

    fun loadAddresses() {
        reqListAddress.call()
    }

    private fun requestAddressList(
        addressRepository: AddressRepository, v: Void?
    ): LiveData<Resource<ArrayList<Address2>>> {
        return addressRepository.getAddressList()
    }

    /**
     * Takes isLoading from every Resource, so loading turns false again on success or error, not
     * only true while a request runs.
     */
    private fun mapLoadingResult(resource: Resource<*>): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        result.value = resource.isLoading
        return result
    }

    /**
     * Sets a value only on success; for a loading or error Resource the returned LiveData stays
     * unset, so addressList gets no new value rather than null.
     */
    private fun mapAddressesResult(resource: Resource<ArrayList<Address2>>): LiveData<ArrayList<Address2>> {
        val result = MutableLiveData<ArrayList<Address2>>()
        if (resource.isSuccess) {
            result.value = resource.data
        }
        return result
    }

    /**
     * Likewise errorMessage gets a value only when the Resource is an error.
     */
    private fun mapErrorResult(resource: Resource<*>): LiveData<ErrorMessage2> {
        val result = MutableLiveData<ErrorMessage2>()
        if (resource.isError) {
            result.value = resource.errorMessage
        }
        return result
    }

    // endregion


    // region delete address

    private val reqDelete = MutableLiveData<DeleteAddressRequest>()
    /**
     * Unlike the list flow, the delete trigger is a plain MutableLiveData holding the request
     * itself, so each deleteAddress call sets a freshly built request.
     */
    private val resourcesDelete = Transformations.switchMap(
        reqDelete
    ) { requestDeleteAddress(addressRepository, it) }

    val deleteLoading: LiveData<Boolean> = Transformations.switchMap(
        resourcesDelete
    ) { mapDeleteLoadingResult(it) }

    val deleteSuccess: LiveData<Void> = Transformations.switchMap(
        resourcesDelete
    ) { mapDeleteSuccessResult(it) }

    val deleteError: LiveData<ErrorMessage2> = Transformations.switchMap(
        resourcesDelete
    ) { mapDeleteErrorResult(it) }

    /**
     * Only addressId is sent; the rest of the Address2 is dropped.
     */
    fun deleteAddress(address: Address2) {
        reqDelete.value = DeleteAddressRequest(address.addressId)
    }

    private fun requestDeleteAddress(
        addressRepository: AddressRepository, request: DeleteAddressRequest
    ): LiveData<Resource<JsonObject>> {
        return addressRepository.deleteAddress(
            request
        )
    }

    private fun mapDeleteLoadingResult(resource: Resource<*>): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        result.value = resource.isLoading
        return result
    }

    /**
     * Success carries no payload: the JsonObject body is discarded and the event is only called.
     */
    private fun mapDeleteSuccessResult(resource: Resource<*>): LiveData<Void> {
        val result = SingleLiveEvent<Void>()
        if (resource.isSuccess) {
            result.call()
        }
        return result
    }

    /**
     * Delete errors go through a SingleLiveEvent, while the list flow's errorMessage uses a plain
     * MutableLiveData.
     */
    private fun mapDeleteErrorResult(resource: Resource<*>): LiveData<ErrorMessage2> {
        val result = SingleLiveEvent<ErrorMessage2>()
        if (resource.isError) {
            result.value = resource.errorMessage
        }
        return result
    }

    // endregion
}
