/*
 * Checks a PIN typed by the user without any network call, and on every submission posts both the
 * current PIN held since construction and the entered PIN as events.
 */
package app.welnelia

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.util2.SingleLiveEvent

class PinInputViewModel constructor(
    private val currentPin: String
) : ViewModel() {

    private val _message = SingleLiveEvent<String>()
    private val _success = SingleLiveEvent<Void>()
    private val _currentPinState = SingleLiveEvent<String>()
    private val _enteredPin = SingleLiveEvent<String>()

    val message: LiveData<String> get() = _message
    val enteredPin: LiveData<String> get() = _enteredPin
    val success: LiveData<Void> get() = _success
    val currentPinState: LiveData<String> get() = _currentPinState

    fun submitPin(pin: String) {
        // Both values are posted before the length check, so observers receive them even when the
        // PIN is too short and success never fires.
        _currentPinState.value = currentPin
        _enteredPin.value = pin

        if (pin.length < 6) {
            _message.value = "PIN belum 6 digit"
            return
        }

        _success.call()
    }

}
