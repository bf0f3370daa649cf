/*
 * Holds the account-completion form. It checks the submitted name, birth date, phone and email,
 * writes accepted values into the Profile given to the constructor and, when that profile has an
 * email, triggers a login-validation call. Each request is a MutableLiveData value that switchMap
 * turns into a repository call, so a call runs only while its result is observed. A new request
 * replaces the previous source. mustRegister is derived from the login result, and OTP requests
 * follow the same pattern through requestOtp.
 */
package app.registration.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import app.network3.Resource
import app.registration.repository.LoginRepository
import app.registration.repository.RegistrationRepository
import app.util.isValidEmail
import app.util.isValidName
import app.util2.SingleLiveEvent
import com.telvilor.main.model.LoginResponse
import com.telvilor.main.model.Otp
import com.telvilor.main.profile.model.Profile
import com.telvilor.main.registration.model.AccountValidateRequest
import com.telvilor.main.registration.model.OtpRequest

class AccountViewModel(
    val mode: Int,
    val id: String,
    val password: String,
    val profile: Profile,
    registerTrRepository: RegistrationRepository,
    loginRepository: LoginRepository
) : ViewModel() {

    private val _nameError = SingleLiveEvent<String>()
    private val _phoneError = SingleLiveEvent<String>()
    private val _birthDateError = SingleLiveEvent<String>()
    private val _emailError = SingleLiveEvent<String>()
    private val _otpRequest = MutableLiveData<OtpRequest>()
    /**
     * Every new OtpRequest value starts a fresh requestOtp call, and results from the previous
     * request stop being delivered.
     */
    private val _otpResult = _otpRequest.switchMap { registerTrRepository.requestOtp(it) }
    private val _profileLive = MutableLiveData<Profile>()
    private val _validateRequest = MutableLiveData<AccountValidateRequest>()
    private val _loginResult = _validateRequest.switchMap { loginRepository.ezeepasarLogin(it) }
    /**
     * A new LiveData is made for each login result. It gets a value only on success, and the value
     * defaults to true when the response or its flag is null, so a failed login emits nothing
     * here.
     */
    private val _mustRegister = _loginResult.switchMap { result ->
        MutableLiveData<Boolean>().also { live ->
            if (result.isSuccess) {
                live.value = result.data?.isMustRegister ?: true
            }
        }
    }



    val loginResult: LiveData<Resource<LoginResponse>> = _loginResult
    val nameError: SingleLiveEvent<String> = _nameError
    val phoneError: SingleLiveEvent<String> = _phoneError
    val birthDateError: SingleLiveEvent<String> = _birthDateError
    val emailError: SingleLiveEvent<String> = _emailError
    val profileLive: LiveData<Profile> = _profileLive
    val otpResult: LiveData<Resource<Otp>> = _otpResult
    val mustRegister: LiveData<Boolean> = _mustRegister

    /** The account id under the name the registration screen reads. */
    val userId get() = id


    /**
     * Publishes the constructor's profile at once, so observers can fill the form before any
     * submit.
     */
    init {
        _profileLive.value = profile
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so each submit sends at most one
     * error event. For example, an empty name together with a bad email reports only the name.
     */
    fun submitAccount(
        name: String,
        birthDate: String,
        newPhoneNumber: String,
        newEmail: String
    ) {
        if (name.isEmpty()) {
            _nameError.value = "Tidak boleh kosong"
            return
        }
        if (!name.isValidName()) {
            _nameError.value = "Nama tidak valid"
            return
        }
        if (birthDate.isEmpty()){
            _birthDateError.value = "Tidak boleh kosong"
            return
        }

        if (newPhoneNumber.isEmpty()) {
            _phoneError.value = "Tidak boleh kosong"
            return
        }
        if (newEmail.isEmpty()) {
            _emailError.value = "Tidak boleh kosong"
            return
        }
        if (!newEmail.isValidEmail()) {
            _emailError.value = "Email tidak valid"
            return
        }

        // These writes change the profile object itself, and they happen before the request is
        // built.
        profile.fullName = name
        profile.birthDate = birthDate
        // An existing phone number is kept, and the new one is stored only when the profile had
        // none; either way, newPhoneNumber is still sent as its own field.
        if (profile.mobilePhone.isNullOrEmpty()) {
            profile.mobilePhone = newPhoneNumber
        }

        // The request needs both the stored email and a mobile phone. When the profile has no
        // email, nothing is posted.
        val request = profile.email?.let {
            profile.mobilePhone?.let { mobilePhone ->
                AccountValidateRequest(
                    it,
                    newEmail,
                    mobilePhone,
                    newPhoneNumber,
                    password
                )
            }
        }
        // Setting this value is what starts the login call through the switchMap above.
        if (request != null) _validateRequest.value = request
    }

    /**
     * Each call starts a new OTP request, even for the same number.
     */
    fun requestOtp(phoneNumber: String){
        _otpRequest.value = OtpRequest(phoneNumber)
    }

}
