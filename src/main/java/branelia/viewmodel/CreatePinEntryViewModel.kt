/*
 * Holds the first PIN entry when a PIN is created. The view pushes each change through setPin, and
 * submitPin checks only the length before firing the success event, with no network call.
 */
package branelia.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.util2.SingleLiveEvent

class CreatePinEntryViewModel : ViewModel() {
    private val passwordVisible = MutableLiveData<Boolean>()
    private val loadingState = SingleLiveEvent<Boolean>()
    private val errorMessage = SingleLiveEvent<String>()
    private val success = SingleLiveEvent<Boolean>()
    private val pin = SingleLiveEvent<String>()

    init {
        passwordVisible.value = false
    }

    fun getPin(): LiveData<String> = pin

    fun getLoadingState(): LiveData<Boolean> = loadingState

    fun getErrorMessage(): LiveData<String> = errorMessage

    fun getPasswordVisible(): LiveData<Boolean> = passwordVisible

    fun getSuccess(): LiveData<Boolean> = success

    /**
     * A null pin means setPin was never called and gives the enter-PIN message. Only the character
     * count is checked, so "12345" fails and "123456" succeeds.
     */
    fun submitPin() {

        val enteredPin = pin.value

        if (enteredPin != null) {
            if (enteredPin.length < 6) {

                errorMessage.value = "PIN belum 6 digit"
            } else {

                success.value = true
            }
        } else {

            errorMessage.value = "Mohon masukkan PIN"
        }
    }

    fun setPin(pin: String) {

        this.pin.value = pin
        // Any earlier error is cleared each time the PIN changes.
        errorMessage.value = ""
    }

    fun setLoading(loading: Boolean) {

        loadingState.value = loading
    }

    fun togglePasswordVisibility() {
        // A null value is treated as visible, so it flips to hidden. Because init sets false, the
        // first toggle shows the PIN.
        val newVisibility = !(passwordVisible.value ?: true)
        passwordVisible.value = newVisibility
    }
}
