/*
 * Changes the PIN once the user retypes the new PIN as confirmation. The old and new PINs come in
 * through the constructor, and changePin compares the typed PIN with newPin before calling the
 * repository. Results flow into onChangePinResult, which drives the loading, success and error
 * events, while failed checks go out as message events. A separate enabled flag starts at false
 * and is flipped by toggleEnabled, and onCleared disposes the pending request.
 */
package app.welnelia

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.branelia.BraneliaRepository
import app.model.request.ChangePinRequest
import app.network2.ErrorMessage
import app.network3.Resource
import app.rx.extensions.addTo
import app.util2.SingleLiveEvent
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

class ChangePinViewModel constructor(
    private val newPin: String,
    private val oldPin: String,
    private val repository: BraneliaRepository
) : ViewModel() {

    private val _buttonEnabled = MutableLiveData<Boolean>().apply { value = false }
    private val _message = SingleLiveEvent<String>()
    private val _success = SingleLiveEvent<Void>()
    private val _error = SingleLiveEvent<ErrorMessage>()
    private val _loading = SingleLiveEvent<Boolean>()
    private val disposables = CompositeDisposable()

    val enabled: LiveData<Boolean> get() = _buttonEnabled
    val message: LiveData<String> get() = _message
    val success: LiveData<Void> get() = _success
    val error: LiveData<ErrorMessage> get() = _error
    val loading: LiveData<Boolean> get() = _loading

    fun changePin(pin: String) {
        if (pin.length < 6) {
            _message.value = "PIN belum 6 digit"
            return
        }

        // Only an exact match with newPin is sent, and the typed pin is what goes into the request
        // as newPin; for example, newPin "123456" and pin "123465" give the mismatch message and
        // no request.
        if (pin == newPin) {
            repository.changePin(
                ChangePinRequest(
                    oldPin = oldPin,
                    newPin = pin
                )
            ).subscribe(this::onChangePinResult)
                .addTo(disposables)
        } else {
            _message.value = "PIN tidak sama"
        }
    }

    fun toggleEnabled() {
        // A null value counts as false, so the first call sets it to true.
        this._buttonEnabled.value = !(_buttonEnabled.value ?: false)
    }

    private fun onChangePinResult(result: Resource<Any>) {
        _loading.value = result.isLoading
        if (result.isSuccess) {
            _success.call()
        } else if (result.isError) {
            // The error text is logged before the null check, so a null errorMessage is still
            // logged as "null" even though no error event follows.
            Timber.d(result.errorMessage.toString())
            val error = result.errorMessage
                ?: return
            _error.value = error
        }
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
