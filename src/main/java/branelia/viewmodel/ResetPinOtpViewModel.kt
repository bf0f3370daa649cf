/*
 * Drives the reset-PIN OTP screen. sendOtp requests an OTP for the phone number given at
 * construction, startTimer counts down the resend window, and verifyOtp checks the code entered
 * through setOtp. Sending and verifying each have their own loading, result and error streams, so
 * the screen can show them separately. The countdown publishes whole seconds to seconds and sets
 * finished when it ends. All repository subscriptions are added to disposables and disposed in
 * onCleared.
 */
package branelia.viewmodel

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.branelia.data.BraneliaRepository
import app.model.OtpResult
import app.model.StatusInfo
import app.network2.ErrorMessage2
import app.request.SendOtpResetPinRequest
import app.request.VerifyResetPinOtpRequest
import extensions.addTo
import app.util2.SingleLiveEvent
import log.Logger
import io.reactivex.disposables.CompositeDisposable

class ResetPinOtpViewModel(
    phoneNumber: String,
    private val repository: BraneliaRepository,
) : ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * Seeded from the constructor argument so sendOtp has a number without any setter being
     * called.
     */
    private val _phone = SingleLiveEvent<String>().apply { value = phoneNumber }
    private val _sendError = SingleLiveEvent<ErrorMessage2>()
    private val loading = MutableLiveData<Boolean>()
    private val sendResult = SingleLiveEvent<OtpResult>()
    private val _otp = SingleLiveEvent<String>()
    private val _otpError = SingleLiveEvent<ErrorMessage2>()
    private val _otpLoading = MutableLiveData<Boolean>()
    private val _verifyResult = SingleLiveEvent<StatusInfo>()
    private val _seconds = MutableLiveData<Int>()
    private val _finished = MutableLiveData<Boolean>()

    val sendError : LiveData<ErrorMessage2> = _sendError
    val sendLoading : LiveData<Boolean> = loading
    val sendOtpResult : LiveData<OtpResult> = sendResult
    val otpError : LiveData<ErrorMessage2> = _otpError
    val finished: MutableLiveData<Boolean> get() = _finished
    val otpLoading : LiveData<Boolean> = _otpLoading
    val otp : LiveData<String> = _otp
    val phone : LiveData<String> = _phone
    val verifyResult: LiveData<StatusInfo> = _verifyResult
    val seconds: LiveData<Int> = _seconds

    fun setOtp(otp: String) {
        _otp.value = otp
        // Blanks message2 on the current OTP error object in place; since no new value is set,
        // this alone does not notify observers of otpError.
        _otpError.value?.message2 = ""
    }

    fun sendOtp() {
        val phone  = _phone.value
        // A success without data, or an error without errorMessage, leaves both sendOtpResult and
        // sendError untouched.
        repository.sendOtpResetPin(SendOtpResetPinRequest(phone)).subscribe {
            loading.value = it.isLoading
            if(it.isSuccess) {
                it.data?.let {
                    sendResult.value = it
                }
            } else if(it.isError) {
                it.errorMessage?.let {
                    _sendError.value = it
                }
            }
        }.addTo(disposables)
    }

    private lateinit var timer: CountDownTimer

    fun startTimer() {
        // Sixty seconds with one-second ticks; the remaining time is floored to whole seconds, so
        // 59,400 ms left shows 59.
        timer =  object : CountDownTimer(60000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                _seconds.value =  (millisUntilFinished / 1000).toInt()
            }

            override fun onFinish() {
                // Fires only when the countdown runs out, not after stopTimer cancels it.
                _finished.value = true
            }
        }.start()

    }

    fun stopTimer() {
        // Requires startTimer to have run, because timer is lateinit. seconds is reset to 0
        // because a cancelled timer sends no further ticks and no onFinish.
        timer.cancel()
        _seconds.value =  0
    }

    fun verifyOtp() {
        val otp = _otp.value
        // Sends the code last stored by setOtp, which is null if none was entered.
        repository.verifyResetPinOtp(VerifyResetPinOtpRequest(otp))
                .subscribe {
                    _otpLoading.value = it.isLoading
                    if(it.isSuccess) {
                        it.data?.let {
                            _verifyResult.value = it
                        }
                    } else if(it.isError) {
                        Logger.log(it.errorMessage.toString())
                        it.errorMessage?.let {
                            _otpError.value = it
                        }
                    }

                }.addTo(disposables)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
