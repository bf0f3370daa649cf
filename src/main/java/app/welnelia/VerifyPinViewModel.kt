/*
 * Sends a typed PIN to the server for checking and, on success, passes that same PIN on as the
 * verifiedPin event, so the caller receives it only after the repository accepts it. A PIN that is
 * too short goes out as a message event instead. Each Resource from the request drives loading and
 * error, and onCleared disposes the subscription.
 */
package app.welnelia

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.branelia.BraneliaRepository
import app.model.request.VerifyPinRequest
import app.network2.ErrorMessage
import app.network3.Resource
import app.rx.extensions.addTo
import app.util2.SingleLiveEvent
import io.reactivex.disposables.CompositeDisposable

class VerifyPinViewModel constructor(private val repository: BraneliaRepository) : ViewModel() {

    private val _error = SingleLiveEvent<ErrorMessage>()
    private val _verifiedPin = SingleLiveEvent<String>()
    private val _loading = SingleLiveEvent<Boolean>()
    private val _message = SingleLiveEvent<String>()
    private val disposables = CompositeDisposable()

    val error: LiveData<ErrorMessage> get() = _error
    val message: LiveData<String> get() = _message
    val loading: LiveData<Boolean> get() = _loading
    val verifiedPin: LiveData<String> get() = _verifiedPin

    fun verifyPin(pin: String) {
        if (pin.length < 6) {
            _message.value = "PIN belum 6 digit"
            return
        }

        repository.verifyPin(
            VerifyPinRequest(
                pin = pin
            )
        ).subscribe {
            // A lambda is used instead of a method reference because the typed pin has to reach
            // the result handler.
            onVerifyResult(it, pin)
        }
            .addTo(disposables)
    }


    private fun onVerifyResult(result: Resource<Any>, pin: String) {
        _loading.value = result.isLoading
        if (result.isSuccess) {
            _verifiedPin.value = pin
        } else if (result.isError) {
            // A null errorMessage ends the method without an error event.
            val error = result.errorMessage ?: return
            _error.value = error
        }
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
