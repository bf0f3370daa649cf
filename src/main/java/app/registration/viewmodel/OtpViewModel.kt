/*
 * Drives the OTP step: it sends a code to a phone number, runs a resend countdown and submits the
 * entered code for verification. Phone and code requests are LiveData values that switchMap turns
 * into repository calls. One CountDownTimer starts from the retry seconds of the Otp passed in and
 * restarts after each successful send. While it runs, resending is disabled and the resend label
 * shows the remaining time. The timer is cancelled when the ViewModel is cleared.
 */
package app.registration.viewmodel

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import app.network3.Resource
import app.registration.repository.RegistrationRepository
import app.util2.SingleLiveEvent
import app.util2.AppUtils.isValidPhoneNumber
import com.telvilor.main.model.Otp
import com.telvilor.main.profile.model.Profile
import com.telvilor.main.registration.model.OtpRequest
import com.telvilor.main.registration.model.VerifyOtpRequest
import com.google.gson.JsonObject

class OtpViewModel(
    private val repository: RegistrationRepository,
    private val mOtp: Otp,
    val id: String,
    val password: String,
    val profile: Profile
) : ViewModel() {

    private val _phoneError         = SingleLiveEvent<String>()
    private val _otpError           = SingleLiveEvent<String>()
    private val _phoneNumber        = MutableLiveData<String>()
    private val _otpRequest         = MutableLiveData<OtpRequest>()
    private val _sendOtpResult      = _otpRequest.switchMap { repository.requestOtp(it) }
    /**
     * Starts at false for each send result and turns true only on success. The countdown restart
     * happens here, so it runs only while otpSent is observed. A success without data still
     * reports true but leaves the timer alone.
     */
    private val _otpSent            = _sendOtpResult.switchMap { res ->
        MutableLiveData<Boolean>().apply {
            value = false
            if (res.isSuccess) {
                res.data?.let { startCountdown(it.retry) }
                value = true
            }
        }
    }
    private val _verifyOtpRequest   = MutableLiveData<VerifyOtpRequest>()
    private val _verifyResult       = _verifyOtpRequest.switchMap { repository.verifyOtp(it) }
    private val _resendLabel        = MutableLiveData<String>()
    private val _canResend          = MutableLiveData<Boolean>()
    /**
     * At most one timer exists, because startCountdown cancels the old one before replacing it.
     */
    private var resendTimer: CountDownTimer? = null
    /**
     * Holds the last code that passed verifyOtp's length check; onOtpSent clears it.
     */
    private var _otpValue           = ""

    val canResend: LiveData<Boolean>      = _canResend
    val phoneError: SingleLiveEvent<String>  = _phoneError
    val otpError: SingleLiveEvent<String>    = _otpError
    val phoneNumber: LiveData<String>     = _phoneNumber
    val sendOtpResult: LiveData<Resource<Otp>> = _sendOtpResult
    val otpSent: LiveData<Boolean>        = _otpSent
    val verifyResult: LiveData<Resource<JsonObject>>  = _verifyResult
    val resendLabel: LiveData<String>     = _resendLabel

    val otpValue get() = _otpValue

    /** The entered code and the account id under the names the verification screen reads. */
    val otpCode get() = _otpValue
    val userId get() = id

    init {
        // Set to true here, but the startCountdown call below switches it straight back to false.
        _canResend.value  = true
        _phoneNumber.value = profile.mobilePhone
        _resendLabel.value = "Kirim Ulang"
        startCountdown(mOtp.retry)
    }

    /**
     * An invalid number only raises phoneError; a valid one replaces the shown number and sends a
     * code to it.
     */
    fun onPhoneSubmitted(phoneNumber: String) {
        if (!isValidPhoneNumber(phoneNumber)) {
            _phoneError.value = "Nomor tidak valid"
            return
        }
        _phoneNumber.value = phoneNumber
        requestOtp()
    }

    /** A new code has been sent (the countdown runs again): the code entered before no longer counts. */
    fun onOtpSent() {
        _otpValue = ""
    }

    fun requestOtp() {
        // Does nothing while no phone number is known, for example when the profile had none and
        // none has been submitted.
        _phoneNumber.value?.let { _otpRequest.value = OtpRequest(it) }
    }

    fun startCountdown(seconds: Long) {
        _canResend.value = false
        resendTimer?.cancel()
        // Ticks every second over seconds × 1000 ms. A retry of 0 makes the timer finish at once
        // and re-enables resend.
        resendTimer = object : CountDownTimer(seconds * 1000, 1000) {
            override fun onFinish() {
                _canResend.value  = true
                _resendLabel.value = "Kirim Ulang"
            }
            override fun onTick(ms: Long) {
                // Zero hours and zero minutes are left out, and nothing is padded. For example,
                // 3725000 ms gives 1 h, 2 m and 5 s and shows 1:2:5, 65000 ms shows 1:5, and 9000
                // ms shows 9.
                val t  = ms / 1000
                val h  = t / 3600
                val r  = t % 3600
                val m  = r / 60
                val s  = r % 60
                _resendLabel.value =
                    (if (h > 0) "$h:" else "") + (if (m > 0) "$m:" else "") + s
            }
        }.start()
    }

    fun verifyOtp(otp: String) {
        // Only codes shorter than six characters are rejected. The code is stored before the
        // request is sent, and a missing phone number is sent as an empty string.
        if (otp.length < 6) {
            _otpError.value = "Mohon Masukkan Kode Otp Anda"
            return
        }
        _otpValue = otp
        _verifyOtpRequest.value = VerifyOtpRequest(_phoneNumber.value ?: "", otp)
    }

    /**
     * Cancelling stops further ticks from writing to the LiveData after the ViewModel is gone.
     */
    override fun onCleared() {
        resendTimer?.cancel()
        resendTimer = null
        super.onCleared()
    }
}
