/*
 * Confirms a PIN against the firstPin given at construction and, on a match, registers the user
 * through BraneliaRepository. submitPin validates locally. The repository stream feeds
 * handleRegisterResult, which turns each Resource emission into loading, success or error
 * LiveData. Subscriptions are collected in disposables and cleared in onCleared, so no result
 * arrives after the ViewModel is gone.
 */
package branelia.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.branelia.data.BraneliaRepository
import app.network2.ErrorMessage2
import app.network3.Resource
import app.request.CreatePinRequest
import app.rx.extensions.addTo
import app.util2.SingleLiveEvent
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable

class CreatePinViewModel(
    private val firstPin: String,
    private val braneliaRepository: BraneliaRepository
) : ViewModel() {

    private val passwordVisible = MutableLiveData<Boolean>()
    private val loading = MutableLiveData<Boolean>()
    private val errorMessage = SingleLiveEvent<String>()
    private val errorResponse = SingleLiveEvent<ErrorMessage2>()
    private val success = SingleLiveEvent<Boolean>()
    private val pin = SingleLiveEvent<String>()
    private val disposables = CompositeDisposable()

    init {
        passwordVisible.value = false
    }

    fun getPin(): LiveData<String> = pin
    fun getPasswordVisible(): LiveData<Boolean> = passwordVisible

    fun getLoading(): LiveData<Boolean> = loading

    fun getErrorMessage(): LiveData<String> = errorMessage
    fun getErrorResponse(): LiveData<ErrorMessage2> = errorResponse

    fun getSuccess(): LiveData<Boolean> = success


    fun togglePasswordVisibility() {
        val newVisibility = !(passwordVisible.value ?: true)
        passwordVisible.value = newVisibility
        // Toggling also clears the error that is shown.
        errorMessage.value = ""
    }

    /**
     * Checks run in this order: missing PIN, fewer than 6 characters, then mismatch with firstPin.
     * Only a PIN of 6 or more characters equal to firstPin reaches the repository, for example
     * "123456" against "123456".
     */
    fun submitPin() {
        val enteredPin = pin.value

        if (enteredPin != null) {
            if (enteredPin.length < 6) {
                errorMessage.value = "PIN belum 6 digit"
            } else if (enteredPin != firstPin) {
                errorMessage.value = "PIN yang Anda masukan tidak sesuai"
            } else {
                braneliaRepository.registerUser(CreatePinRequest(enteredPin))
                    .subscribe { response ->
                        handleRegisterResult(response)
                    }.addTo(disposables)
            }
        } else {
            errorMessage.value = "Mohon masukkan PIN"
        }
    }

    fun setPin(pin: String) {
        this.pin.value = pin
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }


    /**
     * This runs for every emission, and loading mirrors isLoading each time. The spinner therefore
     * turns off only when an emission carries isLoading false.
     */
    private fun handleRegisterResult(result: Resource<JsonObject>) {
        loading.value = result.isLoading

        when {
            result.isSuccess -> {
                success.value = true
            }

            result.isError -> {
                val message = result.errorMessage

                if (message != null) {

                    // Any of these already-registered flags is treated as success, so the user
                    // moves on as if registration had worked. Other errors go to errorResponse. A
                    // null message changes nothing beyond loading.
                    if (message.isIDRegistered || message.isEmailRegistered || message.isPhoneRegistered || message.isIdentityNumberRegistered) {
                        success.value = true
                    } else {
                        errorResponse.value = message
                    }
                }
            }
        }
    }
}
