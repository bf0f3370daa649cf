/*
 * Checks the user's current PIN with the repository. setPin records each input and clears earlier
 * messages, and verifyPin checks the length before sending the PIN. Progress, success and server
 * errors are published on loading, success and error, and length problems on message.
 * Subscriptions gather in disposables, which are cleared with the view model.
 */
package branelia.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.branelia.data.BraneliaRepository
import app.network2.ErrorMessage2
import app.request.VerifyPinRequest
import extensions.addTo
import app.util2.SingleLiveEvent
import log.Logger
import io.reactivex.disposables.CompositeDisposable

class VerifyPinViewModel(
    private val repository: BraneliaRepository,
) : ViewModel(){

    private val _pin = SingleLiveEvent<String>()
    private val _error = SingleLiveEvent<ErrorMessage2>()
    private val _secondaryError = SingleLiveEvent<ErrorMessage2>()
    private val _message = SingleLiveEvent<String>()
    private val _loading = SingleLiveEvent<Boolean>()
    private val _success = SingleLiveEvent<Boolean>()

    val error : LiveData<ErrorMessage2> = _error
    val secondaryError : LiveData<ErrorMessage2> = _secondaryError
    val message : LiveData<String> = _message
    val loading : LiveData<Boolean> = _loading

    val success: LiveData<Boolean> = _success
    val pin: LiveData<String> = _pin

    private val disposables = CompositeDisposable()

    fun setPin(pin: String) {
        _pin.value = pin
        _message.value = ""
        // The error objects are edited in place, so observers of error and secondaryError only see
        // the blank text on their next delivery.
        _error.value?.message2 = ""
        _secondaryError.value?.message2 = ""
    }

    fun verifyPin() {
        // No-op when no PIN has been set. A PIN of five characters gets the length message, while
        // one of six or more characters is sent unchanged.
        val pin = _pin.value
        pin?.let {
            when {
                it.length < 6 -> {
                    _message.value = "PIN belum 6 digit"
                }
                else -> {
                    repository.verifyPin(VerifyPinRequest(it))
                        .subscribe {
                            // Success and error are published only for emissions flagged as such;
                            // an error without errorMessage leaves error unchanged.
                            _loading.value = it.isLoading
                            if (it.isSuccess) {
                                _success.value = true
                                Logger.log(_success.value.toString())
                            } else if (it.isError) {
                                it.errorMessage?.let {
                                    _error.value = it
                                    Logger.log(_error.value?.message)
                                }
                            }
                        }
                        .addTo(disposables)
                }
            }
        }
    }

    override fun onCleared() {
        // Disposes any verification still in flight so its callback cannot post to these LiveData
        // fields after clearing.
        disposables.clear()
        super.onCleared()
    }


}
