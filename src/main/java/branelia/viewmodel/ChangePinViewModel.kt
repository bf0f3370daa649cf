/*
 * Holds the state of a PIN change screen as LiveData for a view to observe: the old PIN given at
 * construction, the new PIN as typed, and loading, ready, error and submitted signals. The view
 * pushes input through setNewPin and setLoading, then calls validatePin, which either posts an
 * error or signals submitted.
 */
package branelia.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network2.ErrorMessage
import app.util2.SingleLiveEvent

class ChangePinViewModel(oldPin:String) : ViewModel() {
    private val _ready = MutableLiveData<Boolean>()
    private val _loading = SingleLiveEvent<Boolean>()
    private val _enabled = MutableLiveData<Boolean>()
    private val _error = SingleLiveEvent<String>()
    private val _message = SingleLiveEvent<ErrorMessage>()
    private val _submitted = SingleLiveEvent<Boolean>()
    private val _oldPin = SingleLiveEvent<String>()
    private val _newPin = SingleLiveEvent<String>()

    init {
        _ready.value = false
        _oldPin.value = oldPin
    }

    val ready: LiveData<Boolean>
        get() = _ready
    val loading: LiveData<Boolean>
        get() = _loading
    val enabled: LiveData<Boolean>
        get() = _enabled
    val error: LiveData<String>
        get() = _error
    val message: LiveData<ErrorMessage>
        get() = _message
    val submitted: LiveData<Boolean>
        get() = _submitted
    val oldPin: LiveData<String>
        get() = _oldPin
    val newPin: LiveData<String>
        get() = _newPin


    /**
     * Does nothing until setNewPin has run. A PIN under six characters, e.g. length 5, posts an
     * error and stops; six or more sets submitted to true.
     */
    fun validatePin() {
        val pin = _newPin.value
        pin?.let {
            if (pin.length < 6) {
                _error.value = "PIN belum 6 digit"
                return
            }
            _submitted.value = true
        }
    }

    fun setNewPin(pin: String) {
        _newPin.value = pin
    }

    fun setLoading(loading: Boolean) {
        _loading.value = loading
    }

    /**
     * Flips ready; init sets it to false, so the first call makes it true.
     */
    fun toggleReady() {
        _ready.value = !(_ready.value ?: true)
    }
}
