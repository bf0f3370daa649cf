/*
 * Drives the forgot-PIN flow: it checks the PIN length locally before sending it for verification,
 * asks the repository to send the reset email, and runs a three-minute countdown the screen can
 * show. Verification and email each map a resource stream onto their own loading, error and
 * success LiveData, with success sent as a call carrying no value. The countdown is a single
 * CountDownTimer held in a field so that a restart or clearing can cancel it. Both the
 * subscriptions and the timer are released in onCleared.
 */
package app.welnelia

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import errors.ErrorMessage
import branelia.EzeetunaiRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import request.VerifyForgotPinRequest
import timber.log.Timber
import app.util2.SingleLiveEvent

class ForgotPinViewModel(private val repository: EzeetunaiRepository) : ViewModel() {

    private val _errorPinMessage: SingleLiveEvent<String> = SingleLiveEvent()
    val errorPinMessage: LiveData<String>
        get() = _errorPinMessage
    private val _loading: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val loading: LiveData<Boolean>
        get() = _loading
    private val _error: SingleLiveEvent<ErrorMessage> = SingleLiveEvent()
    val errorForgotPin: LiveData<ErrorMessage>
        get() = _error
    private val _success: SingleLiveEvent<Void?> = SingleLiveEvent()
    val successEvent: LiveData<Void?>
        get() = _success

    private val _loadingSentEmail: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val loadingSentEmail: LiveData<Boolean>
        get() = _loadingSentEmail
    private val _errorSentEmail: SingleLiveEvent<ErrorMessage> = SingleLiveEvent()
    val errorSentEmail: LiveData<ErrorMessage>
        get() = _errorSentEmail
    private val _successSentEmail: SingleLiveEvent<Void?> = SingleLiveEvent()
    val successSentEmail: LiveData<Void?>
        get() = _successSentEmail

    private val _second = MutableLiveData<Int>()
    val secondsLeft: LiveData<Int>
        get() = _second
    private val finished = MutableLiveData<Boolean>()

    private val disposables = CompositeDisposable()
    private var timer: CountDownTimer? = null

    /**
     * A PIN shorter than six characters, for example "1234", only posts the local message and
     * sends nothing. Any length of six or more goes to the repository.
     */
    fun verifyForgotPin(pin: String) {
        if (pin.length < 6) {
            _errorPinMessage.value = "PIN belum 6 digit"
            return
        }

        repository.sendBraneliaRequest(VerifyForgotPinRequest(pin))
                .subscribe { resource ->
                    _loading.value = resource.isLoading

                    if (resource.isSuccess) {
                        _success.call()
                    } else if(resource.isError) {
                        resource.errorMessage?.let {
                            _error.value = it
                        }
                    }
                }
                .addTo(disposables)
    }

    fun sendEmailForgotPin() {
        repository.fetchBraneliaAccount()
                .subscribe { resource ->
	                _loadingSentEmail.value = resource.isLoading
                    if (resource.isSuccess) {
                        _successSentEmail.call()
                    } else if(resource.isError) {
                    	// The message is logged before the null check, so a missing message is
                    	// logged as the text null and no error is posted.
                    	Timber.d(resource.errorMessage.toString())
                        resource.errorMessage?.let {
                            _errorSentEmail.value = it
                        }
                    }
                }
                .addTo(disposables)
    }

    /**
     * 60 * 3 * 1000 ms is a three-minute countdown ticking every second. Each call cancels the
     * previous timer before starting a new one that writes to the seconds value.
     */
    fun startTime() {
        timer?.cancel()
        timer = object : CountDownTimer(60 * 3 * 1000, 1000) {
            override fun onFinish() {
                finished.value = true
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the remainder, so 179500 ms left shows as 179 seconds.
                val seconds = millisUntilFinished / 1000
                _second.value = seconds.toInt()
            }
        }.start()
    }

    override fun onCleared() {
        // Cancelling the timer stops pending ticks from writing to the LiveData of a cleared
        // ViewModel. clear, unlike dispose, keeps the container reusable.
        timer?.cancel()
        timer = null
        disposables.clear()
        super.onCleared()
    }

}
