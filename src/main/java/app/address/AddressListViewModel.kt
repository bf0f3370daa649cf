/*
 * Shows a list of addresses and tracks which one is selected, refreshing and deleting through the
 * injected source and deleter. refreshAddresses fires listAddressRequest, which switch-maps to
 * getAddressList. A successful result replaces mListAddress and recomputes mSelectedAddress.
 * Deletion runs requestDelete → deleteAddressRequest → deleteAddress → deleteAddressResponse,
 * which feeds deleteError, deleteLoading and deleteSuccess; it does not reload the list. The list
 * and selection given to the constructor stay in place until the first successful load.
 */
package app.address

import address.DeleteAddressRequest
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import livedata.Transformations
import androidx.lifecycle.ViewModel
import app.data.AddressListSource
import app.data.AddressDeleter
import app.model2.Address2
import app.network2.ErrorMessage
import app.network3.Resource
import app.util2.SingleLiveEvent
import com.google.gson.JsonObject

class AddressListViewModel(
    selectedAddress: Address2?,
    address: ArrayList<Address2>,
    getListAddressUseCase: AddressListSource,
    deleteAddressUseCase: AddressDeleter
) : ViewModel() {

    private val listAddressRequest = SingleLiveEvent<Void>()
    private val deleteAddressRequest = MutableLiveData<DeleteAddressRequest>()
    private var mSelectedAddress = MediatorLiveData<Address2?>()
    private val mListAddress = MediatorLiveData<ArrayList<Address2>>()

    val listAddress : LiveData<ArrayList<Address2>> get() = mListAddress

    private val listAddressResponse : LiveData<Resource<ArrayList<Address2>>> =
        Transformations.switchMap(listAddressRequest) {
            getListAddressUseCase.getAddressList()
        }

    val errorMessage : LiveData<ErrorMessage> = Transformations.switchMap(listAddressResponse) {
        return@switchMap MutableLiveData<ErrorMessage>().apply { if (it.isError) value = it.errorMessage }
    }

    private val deleteAddressResponse : LiveData<Resource<JsonObject>> =
        Transformations.switchMap(deleteAddressRequest) {
            deleteAddressUseCase.deleteAddress(it)
        }

    val deleteError : LiveData<ErrorMessage> = Transformations.switchMap(deleteAddressResponse) {
        return@switchMap SingleLiveEvent<ErrorMessage>().apply { if (it.isError) value = it.errorMessage }
    }

    val loading : LiveData<Boolean> = Transformations.switchMap(listAddressResponse) {
        return@switchMap MutableLiveData<Boolean>().apply { value = it.isLoading }
    }

    val deleteLoading : LiveData<Boolean> = Transformations.switchMap(deleteAddressResponse) {
        return@switchMap MutableLiveData<Boolean>().apply { value = it.isLoading }
    }

    val selectedAddress : LiveData<Address2?> get() = mSelectedAddress

    val deleteSuccess : LiveData<Void> = Transformations.switchMap(deleteAddressResponse) {
        return@switchMap SingleLiveEvent<Void>().apply { if (it.isSuccess) call() }
    }

    init {
        with(mSelectedAddress) {
            value = selectedAddress
        }

        with(mListAddress) {
            value = address
            // Loading and error states leave the list as it is. A success with null data is
            // treated as an empty list.
            addSource(listAddressResponse) {
                if(it.isSuccess){
                    val address = it.data ?: ArrayList()
                    value = address
                    // Prefer the initially given address, then the default one, then the first in the list
                    val selected = address.firstOrNull { candidate -> selectedAddress?.addressId == candidate.addressId }

                    // Example: the initial address id is not in the reloaded list, and the list
                    // has a default at index 2, so index 2 is selected. With no default, index 0
                    // is selected. With an empty list, the selection becomes null.
                    if(selected != null) {
                        mSelectedAddress.value = selected
                    } else {
                        mSelectedAddress.value = address.firstOrNull { candidate -> candidate.addressIsDefault }

                        if(mSelectedAddress.value == null) mSelectedAddress.value = address.firstOrNull()
                    }

                }
            }
        }

        // Whenever the list emits, the selection is swapped for the list's element with the same
        // addressId, so the selected object is the list's own instance. If no element matches, or
        // nothing is selected, the current selection is left unchanged.
        mSelectedAddress.addSource(listAddress) {
            val addressId = mSelectedAddress.value

            val selected = it.firstOrNull { candidate -> addressId != null && candidate.addressId == addressId.addressId }

            if(selected != null) mSelectedAddress.value = selected
        }
    }

    fun setSelectedAddress(address: Address2) {
        mSelectedAddress.value = address
    }

    /**
     * Only the addressId is sent. The list is not changed here; the caller must refresh after
     * deleteSuccess.
     */
    fun requestDelete(address: Address2) {
        deleteAddressRequest.value = DeleteAddressRequest(address.addressId)
    }

    /**
     * Each call starts a new getAddressList request through listAddressRequest.
     */
    fun refreshAddresses() {
        listAddressRequest.call()
    }

}
