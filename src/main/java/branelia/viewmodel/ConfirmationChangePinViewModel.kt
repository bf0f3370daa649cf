/*
 * Confirms a new PIN when the user changes it with the old PIN. setPin stores each input, and
 * submit compares it with newPin before calling the repository's changePin with oldPin and the
 * confirmed PIN. The subscription reports progress through loading, completion through success and
 * failures through error, while local validation text goes to message. Subscriptions collect in
 * disposables, which onCleared clears.
 */
package branelia.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.branelia.data.BraneliaRepository
import app.network2.ErrorMessage2
import app.request.ChangePinRequest
import extensions.addTo
import app.util2.SingleLiveEvent
import log.Logger
import io.reactivex.disposables.CompositeDisposable

class ConfirmationChangePinViewModel(
    private val oldPin:String,
    private val newPin:String,
    private val repository: BraneliaRepository,
) : ViewModel(){

    private val _pin = SingleLiveEvent<String>()
    private val _error = SingleLiveEvent<ErrorMessage2>()
    private val _message = SingleLiveEvent<String>()
    private val _loading = MutableLiveData<Boolean>()
    private val _passwordVisible = MutableLiveData<Boolean>().apply { value = false}
    private val _success = SingleLiveEvent<Boolean>()
    private val disposables = CompositeDisposable()

    val pin : LiveData<String> = _pin
    val error : LiveData<ErrorMessage2> = _error
    val message : LiveData<String> = _message
    val loading : LiveData<Boolean> = _loading
    val passwordVisible: LiveData<Boolean> = _passwordVisible

    val success: LiveData<Boolean> = _success

    /**
     * A null PIN is ignored. Inputs under six characters are rejected first, then anything not
     * equal to newPin, so with newPin "654321" the input "65432" gets the length message and
     * "654320" the mismatch message.
     */
    fun submit() {
        val pin = _pin.value
        pin?.let {
            when {
                it.length < 6 -> {
                    _message.value = "PIN belum 6 digit"
                }
                else -> if(it == newPin) {
                    repository.changePin(ChangePinRequest(oldPin, it))
                        .subscribe {
                            // Each emission's isLoading is copied to loading before its success or
                            // error flag is examined.
                            _loading.value = it.isLoading
                            if (it.isSuccess) {
                                _success.value = true
                            } else if (it.isError) {
                                // Logged for every error emission, while error only changes when
                                // errorMessage is non-null.
                                Logger.log(it.errorMessage.toString())
                                it.errorMessage?.let {
                                    _error.value = it
                                }
                            }
                        }
                        .addTo(disposables)
                } else {
                    _message.value = "PIN tidak sama"
                }
            }
        }
    }

    fun setPin(pin: String) {
        _pin.value = pin
    }

    fun togglePasswordVisible() {
        // Treats a missing value as visible, so the flip lands on hidden; message is blanked so
        // stale validation text disappears with each toggle.
        _passwordVisible.value = !(_passwordVisible.value ?: true)
        _message.value = ""
        Logger.log("in")
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

}
