/*
 * Collects a PIN and submits a purchase of the product for the phone number with the given unique
 * code. setPin stores the input and clears any shown error. submitPin rejects PINs shorter than
 * six characters, builds the request through PpobManager and runs it with a ResponseCallback. The
 * callback's listener maps the request's start, success, error and cancel onto loading, result and
 * pinError.
 */
package app.pulsa.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.catalog.PpobManager
import app.network3.ApiClient
import app.network3.ResponseCallback
import app.lornetra.PpobTransaction
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.ppob.homeppob.model.Product

internal class PulsaPinViewModel(
    private val product: Product,
    private val phoneNumber: String,
    private val uniqueCode: String
) : ViewModel() {

    private val _pin = MutableLiveData<String?>()
    val pin: LiveData<String?>
        get() = _pin
    private val _pinError = MutableLiveData<String?>()
    val pinError: LiveData<String?>
        get() = _pinError
    private val _loading = MutableLiveData<Boolean>()
    val loading : LiveData<Boolean>
        get() = _loading
    private val _result = MutableLiveData<PpobTransaction?>()
    val result : LiveData<PpobTransaction?>
        get() = _result

    fun setPin(pin: String) {
        // Clears the error as soon as the user changes the PIN.
        _pinError.value = null
        _pin.value = pin
    }

    fun submitPin() {
        // A PIN that was never set is treated as empty, so it fails the length check below.
        val pin = _pin.value ?: ""

        // Only a minimum length is checked here: longer input and non-digit characters pass
        // through to the request.
        if(pin.length < 6) {
            _pinError.value = "PIN belum 6 digit"
            return
        }

        val callback = ResponseCallback<ArrayList<PpobTransaction>>(
            ApiClient.getLongOrderService()
                .purchaseWithBranelia(product.id?.let {
                    PpobManager.buildPurchaseRequest(
                        it.toInt(),
                        pin,
                        phoneNumber,
                        null,
                        uniqueCode
                    )
                })
        )

        callback.setListener(object : ResponseCallback.ResultListener<ArrayList<PpobTransaction>> {
            override fun onSuccess(paged: ArrayList<PpobTransaction>?, message: String?, code: Int?) {
                _loading.value = false
                // Only the first transaction of the returned list is exposed, and a null list
                // gives a null result.
                _result.value = paged?.get(0)
            }

            override fun onError(error: ErrorMessage?) {
                _loading.value = false
                _pinError.value = error?.message
            }

            override fun onStart() {
                _loading.value = true
            }

            override fun onCanceled() {
                _loading.value = false
            }
        })

        // The request starts only here, after the listener is attached, so onStart can switch
        // loading on.
        callback.reload()
    }
}
