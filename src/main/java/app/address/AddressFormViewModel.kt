/*
 * Holds the state of an add-or-edit address form and turns its requests into repository calls. The
 * label and address line come from a picked Address or from typed text. Loading details runs
 * detailRequest → getAddressDetail → detailResponse, which feeds detailLoading, addressDetail and
 * detailError. Submitting validates the fields, then runs addOrEditRequest → addOrEditAddress →
 * addResponse, which feeds addLoading, addError and addSuccess. An addressType of 0 means a new
 * address: loadDetail does nothing then, and in every other case addressType is what gets sent.
 */
package app.address

import address.AddOrEditAddressRequest
import address.AddressDetailRequest
import android.location.Address
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import livedata.Transformations
import androidx.lifecycle.ViewModel
import app.model2.DetailedAddress as AddressDetail
import app.network2.ErrorMessage
import app.network3.Resource
import app.repository.AddressRepository
import app.util2.SingleLiveEvent
import com.google.gson.JsonObject

class AddressFormViewModel(
    private val addressType: Int,
    private val addressRepository: AddressRepository
) : ViewModel() {

    /**
     * Any non-zero addressType counts as an existing address. The same value goes into both
     * AddressDetailRequest and AddOrEditAddressRequest.
     */
    private val newAddress = addressType == 0

    private val detailRequest = SingleLiveEvent<AddressDetailRequest>()
    private val addOrEditRequest = MutableLiveData<AddOrEditAddressRequest>()
    private val addressLine = MutableLiveData<String>()
    private val mLabel = MutableLiveData<String>()

    val isNewAddress: Boolean
        get() = newAddress

    val label : LiveData<String> get() = mLabel

    fun setLabel(title: String) {
        mLabel.value = title
    }

    /**
     * Fills the form from a geocoded Address, overwriting any typed label and address text. The
     * locality becomes the label and the first address line becomes the address text.
     */
    fun setAddress(address: Address) {
        mLabel.value = address.locality
        addressLine.value = address.getAddressLine(0)
    }

    fun setAddressLine(addressLine: String) {
        this.addressLine.value = addressLine
    }

    /**
     * Each new detailRequest value starts a fresh getAddressDetail call. The three detail outputs
     * below all derive from this one response stream.
     */
    private val detailResponse : LiveData<Resource<AddressDetail>> =
        Transformations.switchMap(detailRequest) {
            return@switchMap addressRepository.getAddressDetail(it)
        }

    private val addResponse : LiveData<Resource<JsonObject>> =
        Transformations.switchMap(addOrEditRequest) {
            return@switchMap addressRepository.addOrEditAddress(it)
        }

    /**
     * Wraps each Resource state in a new LiveData, so isLoading is reported for every state the
     * repository emits.
     */
    val detailLoading : LiveData<Boolean> = Transformations.switchMap(detailResponse) {
        return@switchMap MutableLiveData<Boolean>().apply { value = it.isLoading }
    }

    val addLoading : LiveData<Boolean> = Transformations.switchMap(addResponse) {
        return@switchMap MutableLiveData<Boolean>().apply { value = it.isLoading }
    }

    /**
     * Only success states set a value. Loading and error states yield a LiveData that never gets
     * one, so observers receive nothing for them.
     */
    val addressDetail : LiveData<AddressDetail> = Transformations.switchMap(detailResponse) {
        return@switchMap MutableLiveData<AddressDetail>().apply { if (it.isSuccess) value = it.data }
    }

    val detailError : LiveData<ErrorMessage> =
        Transformations.switchMap(detailResponse) {
            return@switchMap MutableLiveData<ErrorMessage>()
                .apply { if (it.isError) value = it.errorMessage }
        }

    val addError : LiveData<ErrorMessage> =
        Transformations.switchMap(addResponse) {
            // Unlike detailError, add errors are wrapped in a SingleLiveEvent.
            return@switchMap SingleLiveEvent<ErrorMessage>().apply { if (it.isError) value = it.errorMessage }
        }

    val addSuccess : LiveData<Void> =
        Transformations.switchMap(addResponse) {
            return@switchMap SingleLiveEvent<Void>().apply { if (it.isSuccess) call() }
        }

    val addressLineData : LiveData<String> get() = addressLine

    /**
     * Falls back to an empty string when no address line was set, so submit never sends null as
     * the address.
     */
    val addressLineValue : String get() = addressLine.value ?: ""

    /**
     * There is one error stream per form field. Submit only sets the fields that fail and never
     * clears them, so the UI must reset any old error text itself.
     */
    private val labelError = SingleLiveEvent<String>()
    private val nameError = SingleLiveEvent<String>()
    private val mobileError = SingleLiveEvent<String>()
    private val blokError = SingleLiveEvent<String>()
    private val noError = SingleLiveEvent<String>()
    private val rtError = SingleLiveEvent<String>()
    private val rwError = SingleLiveEvent<String>()
    private val noteError = SingleLiveEvent<String>()

    private val coordinateError = SingleLiveEvent<String>()

    fun getLabelError(): LiveData<String> {
        return labelError
    }

    fun getBlokError(): LiveData<String> {
        return blokError
    }

    fun getNoError(): LiveData<String> {
        return noError
    }

    fun getRtError(): LiveData<String> {
        return rtError
    }

    fun getMobileError(): LiveData<String> {
        return mobileError
    }

    fun getNameError(): LiveData<String> {
        return nameError
    }

    fun getRwError(): LiveData<String> {
        return rwError
    }

    fun getNoteError(): LiveData<String> {
        return noteError
    }

    fun getCoordinateError(): LiveData<String> {
        return coordinateError
    }

    /**
     * Only label, receiver name and mobile are checked for emptiness; note, blok, no, rt and rw
     * are passed on unchecked, so their error streams are never set here. The request is sent only
     * when every check passes. For example, an empty title with a null latitude sets labelError
     * and coordinateError and returns without sending anything.
     */
    fun submit(title: String,
               receiverName: String,
               receiverMobile: String,
               note: String,
               blok: String,
               no: String,
               rt: String,
               rw: String,
               latitude: Double?,
               longitude: Double?,
               defaultChecked: Boolean) {

        val address = addressLineValue

        var isError = false

        if(title.isEmpty()) {
            labelError.value = "Label alamat tidak boleh kosong"
            isError = true
        }

        if(receiverName.isEmpty()) {
            nameError.value = "Nama penerima tidak boleh kosong"
            isError = true
        }

        if(receiverMobile.isEmpty()) {
            mobileError.value = "Nomor telepon tidak boleh kosong"
            isError = true
        }

        // Missing coordinates return at once, after the text checks above have posted their
        // errors. Getting past this check also smart-casts latitude and longitude to non-null for
        // the request.
        if(latitude == null || longitude == null) {
            coordinateError.value = "Tidak boleh kosong"
            return
        }

        if(isError) return

        addOrEditRequest.value = AddOrEditAddressRequest(
            addressType, title, receiverName,
            receiverMobile, address, note, blok, no,
            rt, rw, latitude, longitude, defaultChecked
        )
    }

    /**
     * A new address has nothing to fetch, so detailResponse and everything derived from it never
     * emit.
     */
    fun loadDetail() {
        if(isNewAddress) return

        detailRequest.value = AddressDetailRequest(addressType)
    }
}
