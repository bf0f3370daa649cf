/*
 * Drives the OTP screen: it sends an OtpRequest for the current phone number, verifies the entered
 * code, and runs a countdown that keeps resend disabled while it shows the time left. Setting
 * otpData or verifyData makes the switchMap call sendOtp or verifyOtp on the repository. A
 * successful send restarts the countdown with the returned retry value. The timer is started in
 * init with the retry of the Otp passed in and is cancelled in onCleared. Failed checks post to
 * phoneError or otpError and send no request.
 */
package app.registration.viewmodel2

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import livedata.Transformations
import androidx.lifecycle.ViewModel
import app.network3.Resource
import app.registration.repository.RegistrationRepository
import app.util2.AppUtils
import app.util2.SingleLiveEvent
import com.telvilor.main.model.Otp
import com.telvilor.main.registration.model.OtpRequest
import com.telvilor.main.registration.model.VerifyOtpRequest

class OtpViewModel(
    private val repository: RegistrationRepository,
    private val mOtp: Otp,
    val tokenId: String,
    val phoneNumber: String,
    val dob: String
) : ViewModel() {

    private var countdownTimer: CountDownTimer? = null

    val phoneError = SingleLiveEvent<String>()
    val otpError = SingleLiveEvent<String>()

    /**
     * True means resend is allowed; startCountdown sets it false and the timer's onFinish sets it
     * back.
     */
    private val _resendState = MutableLiveData<Boolean>().apply { value = true }
    val resendState: LiveData<Boolean>
        get() = _resendState
    private val _textResend = MutableLiveData<String>().apply { value = "Kirim Ulang" }
    val textResend: LiveData<String>
        get() = _textResend
    private val _phoneNumberData = MutableLiveData<String>().apply { value = phoneNumber }
    val phoneNumberData: LiveData<String>
        get() = _phoneNumberData
    /**
     * Holds the last code accepted by verifyOtp, despite its name, and is set only after the
     * length check passes.
     */
    var phoneNumberInput = ""
        private set

    private var otpData = MutableLiveData<OtpRequest>()
    val otpRequest: LiveData<Resource<Otp>> = Transformations.switchMap(otpData) {
        repository.sendOtp(it)
    }

    /**
     * Maps each send result to a new LiveData that is true only when the Resource reports success.
     * On a success that carries data, the countdown also restarts from otp.retry.
     */
    val otpResponse: LiveData<Boolean> = Transformations.switchMap(otpRequest) {
        val data = MutableLiveData<Boolean>()
        data.value = false
        if (it.isSuccess) {
            it.data?.let { otp -> startCountdown(otp.retry) }
            data.value = true
            data
        } else {
            data
        }
    }

    private var verifyData = MutableLiveData<VerifyOtpRequest>()
    val verifyRequest = Transformations.switchMap(verifyData) {
        repository.verifyOtp(it)
    }

    /** The states and values under the names the Google and Facebook verification screens use. */
    val sendOtpResult: LiveData<Resource<Otp>> get() = otpRequest
    val verifyOtpResult get() = verifyRequest
    val sendOtpSuccess: LiveData<Boolean> get() = otpResponse
    val verifyState: LiveData<Resource<Otp>> get() = otpRequest
    val signUpState get() = verifyRequest
    val submitEnabled: LiveData<Boolean> get() = otpResponse
    val errorTitled: SingleLiveEvent<String> get() = phoneError
    val errorSnackbar: SingleLiveEvent<String> get() = otpError
    val phone: String get() = phoneNumber
    /** The OTP the user entered last. */
    val otp: String get() = phoneNumberInput

    fun getOtpInput(): String = phoneNumberInput

    fun submit(otp: String) = verifyOtp(otp)

    fun submitPhoneNumber(phoneNumber: String) {
        if (!AppUtils.isValidPhoneNumber(phoneNumber)) {
            phoneError.value = "Nomor tidak valid"
            return
        }
        _phoneNumberData.value = phoneNumber
        sendOtp()
    }

    fun sendOtp() {
        // Does nothing while the value is null. It starts as the constructor phoneNumber, so a
        // send goes to that number until submitPhoneNumber replaces it.
        _phoneNumberData.value?.let {
            otpData.value = OtpRequest(phone = it)
        }
    }

    /**
     * Must stay below countdownTimer, _resendState and _textResend, because initializers and init
     * run in source order and startCountdown writes to all three.
     */
    init {
        startCountdown(mOtp.retry)
    }

    /**
     * Any running timer is cancelled first so two timers never update the label, and resend
     * stays disabled until onFinish.
     */
    fun startCountdown(durationSeconds: Long) {
        _resendState.value = false
        countdownTimer?.also { it.cancel() }
        countdownTimer = object : CountDownTimer(durationSeconds * 1000L, 1000L) {
            override fun onFinish() {
                _resendState.value = true
                _textResend.value = "Kirim Ulang"
            }

            override fun onTick(millisUntilFinished: Long) {
                val secondsValue = millisUntilFinished / 1000
                val hour = secondsValue / 3600
                val minut = (secondsValue % 3600) / 60
                val seconds = (secondsValue % 3600) % 60
                // Hours and minutes appear only when non-zero, and nothing is zero-padded. With
                // 125000 ms left: 125 s gives hour 0, minut 2 and seconds 5, so the label reads
                // "2:5".
                _textResend.value = (
                        (if (hour > 0) "${hour}:" else "") +
                                (if (minut > 0) "${minut}:" else "") +
                                ("$seconds")
                        )
            }

        }
        countdownTimer?.start()
    }

    override fun onCleared() {
        // Stops further ticks, so the timer no longer writes to this ViewModel's LiveData after it
        // is cleared.
        countdownTimer?.cancel()
        countdownTimer = null
        super.onCleared()
    }

    fun verifyOtp(otp: String) {
        if (otp.length < 6) {
            otpError.value = "Mohon Masukkan Kode Otp Anda"
            return
        }
        phoneNumberInput = otp
        verifyData.value = VerifyOtpRequest(phoneNumber = phoneNumberData.value ?: "", otp = otp)
    }

}
