/*
 * Sends an activation request for the phone number given at construction together with a PIN the
 * user types, and reports the outcome through one-shot events. activate checks the PIN length and
 * then subscribes to the repository call. Each emitted Resource goes to onActivateResult, which
 * sets loading and fires either the success or the error event. The subscription is held in a
 * CompositeDisposable that onCleared empties when the ViewModel is destroyed.
 */
package app.welnelia

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.branelia.BraneliaRepository
import app.model.request.ActivateBraneliaRequest
import app.network2.ErrorMessage
import app.network3.Resource
import app.rx.extensions.addTo
import app.util2.SingleLiveEvent
import io.reactivex.disposables.CompositeDisposable

class ActivateViewModel constructor(
    private val phone: String,
    private val braneliaRepository: BraneliaRepository
) : ViewModel() {

    private val _message = SingleLiveEvent<String>()
    private val _success = SingleLiveEvent<Void>()
    private val _error = SingleLiveEvent<ErrorMessage>()
    private val _loading = SingleLiveEvent<Boolean>()
    private val disposables = CompositeDisposable()

    val message: LiveData<String> get() = _message
    val success: LiveData<Void> get() = _success
    val error: LiveData<ErrorMessage> get() = _error
    val loading: LiveData<Boolean> get() = _loading

    fun activate(pin: String) {
        // A PIN with fewer than six characters, such as "12345", only posts the message and sends
        // nothing; six or more characters pass this check.
        if (pin.length < 6) {
            _message.value = "PIN belum 6 digit"
            return
        }

        braneliaRepository.activateBranelia(
            ActivateBraneliaRequest(
                phone = phone,
                pin = pin
            )
        ).subscribe(this::onActivateResult)
            .addTo(disposables)
    }

    /**
     * Loading mirrors isLoading of every emitted Resource; an error Resource whose errorMessage is
     * null returns before the error event is set.
     */
    private fun onActivateResult(result: Resource<Any>) {
        _loading.value = result.isLoading
        if (result.isSuccess) {
            _success.call()
        } else if (result.isError) {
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
