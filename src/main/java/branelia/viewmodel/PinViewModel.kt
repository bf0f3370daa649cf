/*
 * Holds the PIN entry state: the latest typed PIN, the OTP given at construction, and whether the
 * PIN is shown in clear text. onPinChanged must run before validatePin, which checks the stored
 * PIN's length and then reports either an error message or completion.
 */
package branelia.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network2.ErrorMessage2
import app.util2.SingleLiveEvent

class PinViewModel(otp: String) : ViewModel() {

    private val _passwordVisible = MutableLiveData<Boolean>()
    val passwordVisible: LiveData<Boolean>
        get() = _passwordVisible

    private val _pinValid = MutableLiveData<Boolean>()
    val pinValid: LiveData<Boolean>
        get() = _pinValid

    private val _pinError = SingleLiveEvent<String?>()
    val pinError: LiveData<String?>
        get() = _pinError

    private val _error = SingleLiveEvent<ErrorMessage2?>()
    val error: LiveData<ErrorMessage2?>
        get() = _error

    private val _isPinComplete = SingleLiveEvent<Boolean>()
    val pinComplete: LiveData<Boolean>
        get() = _isPinComplete

    private val _pin = SingleLiveEvent<String?>()
    val pin: LiveData<String?>
        get() = _pin

    private val _otp = SingleLiveEvent<String?>()
    val otp: LiveData<String?>
        get() = _otp

    init {
        _passwordVisible.value = false
        _otp.value = otp
    }

    fun onPinChanged(pin: String) {
        _pin.value = pin
    }

    fun validatePin() {
        // Nothing is reported while no PIN has been entered. A five-character PIN yields the error
        // message; six or more characters mark the PIN complete.
        _pin.value?.let {
            when {
                it.length < 6 -> _pinError.value = "PIN belum 6 digit"
                else -> _isPinComplete.value = true
            }
        }
    }

    fun togglePasswordVisibility() {
        // A missing value counts as visible, so the toggle would hide it; init sets false, so the
        // first toggle normally shows the PIN.
        val visible = _passwordVisible.value ?: true
        _passwordVisible.value = !visible
    }
}
