/*
 * Drives a multi-step registration flow and social login from one view model, exposing every
 * result and error to the UI through LiveData and one-shot events. validateBasicInfo stores a
 * draft, then validateRegistration merges that draft with the email and password and calls
 * checkEmailRegistered. Only the isCode0012 error from that check goes on to sendOtp, verifyOtp
 * and finally registerCard, which saves the new session. Facebook and Google logins run
 * separately: setting a request LiveData switches the matching result LiveData to a repository
 * call. The shared isLoading flag is raised and lowered around every network call.
 */
package app.registration

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import livedata.Transformations
import androidx.lifecycle.ViewModel
import app.network3.ApiManager2
import app.network3.Resource
import app.network3.toLogoutAware
import app.registration.repository.LoginRepository
import app.catalog.AppProfilingManager
import app.catalog.UserManager
import com.facebook.login.LoginResult
import app.popup.PopupInfo
import app.util.isValidEmail
import app.util.isValidName
import app.util.isValidPhone
import app.util2.SingleLiveEvent
import com.telvilor.main.model.CheckUser
import com.telvilor.main.model.LoginResponse
import com.telvilor.main.model.Otp
import com.telvilor.main.model.PromoCode
import com.telvilor.main.registration.model.FormRegistration
import com.telvilor.main.registration.model.LoginSocmedRequest
import com.telvilor.main.registration.model.RegistrationWithCard
import com.google.android.gms.auth.api.signin.GoogleSignInAccount

/**
 * loginRepository serves the social login calls and also receives the saved profile after an eCard
 * registration.
 */
class LoginViewModel(val loginRepository: LoginRepository) : ViewModel() {

    companion object {
        /**
         * Takes the view model explicitly because the companion has no instance of its own, and
         * the switchMap lambdas pass this.
         */
        private fun requestFacebookLogin(loginViewModel: LoginViewModel, request: LoginSocmedRequest): LiveData<Resource<LoginResponse>> {
            return loginViewModel.loginRepository.facebookLogin(request)
        }

        private fun requestGoogleLogin(loginViewModel: LoginViewModel, request: LoginSocmedRequest): LiveData<Resource<LoginResponse>> {
            return loginViewModel.loginRepository.googleLogin(request)
        }
    }

    /**
     * Holds at most one resend countdown at a time; startCountdown cancels the old one and
     * onCleared cancels the last one.
     */
    private var timer: CountDownTimer? = null
    /**
     * Filled only by validateBasicInfo, so validateRegistration copies null personal fields when
     * basic info was never validated.
     */
    private val registrationDraft = MutableLiveData<FormRegistration>()

    /**
     * Holds the fully validated form, whose phone number and email are read by the OTP, email
     * check and card registration calls, and whose otp field is set once verification succeeds.
     */
    val registrationForm = MutableLiveData<FormRegistration>()

    private val isLoading = MutableLiveData<Boolean>()
    /**
     * Read once when the view model is built, so later changes in AppProfilingManager are not
     * reflected until a new instance is created.
     */
    private val isProfilingShown = MutableLiveData<Boolean>().apply {
        value = AppProfilingManager.getProfiling14()?.isShown == true
    }
    private val isProfilingActive = MutableLiveData<Boolean>().apply {
        value = AppProfilingManager.getProfiling14()?.isActive == true
    }
    private val isProfilingDone = MutableLiveData<Boolean>()

    val popupInfo = MutableLiveData<PopupInfo>()

    val nameError = MutableLiveData<String>()
    val dateOfBirthError = MutableLiveData<String>()
    val emailError = MutableLiveData<String>()
    val phoneError = MutableLiveData<String>()
    val passwordError = MutableLiveData<String>()
    val confirmPasswordError = MutableLiveData<String>()
    /**
     * Fires once basic info passes validation and the draft is stored.
     */
    val registerSuccess = SingleLiveEvent<Boolean>()
    val emailMessage = MutableLiveData<String>()
    val otpMessage = MutableLiveData<String>()
    val otpSent = SingleLiveEvent<Boolean>()
    val resendLabel = MutableLiveData<String>().apply { value = "Kirim Ulang" }
    val resendEnabled = MutableLiveData<Boolean>().apply { value = true }
    val otpInputError = SingleLiveEvent<String>()
    val verifySuccess = SingleLiveEvent<Boolean>()
    val promoCode = MutableLiveData<PromoCode>()
    /** The membership code of a promo (or the referral code) sent with the eCard registration. */
    var cardNumber: String? = null
    val pinError = SingleLiveEvent<String>()
    val registrationError = SingleLiveEvent<String>()
    val cardError = SingleLiveEvent<String>()
    val registrationWithCard = SingleLiveEvent<RegistrationWithCard>()

    val facebookLoginRequest = MutableLiveData<LoginSocmedRequest>()
    /**
     * Each new value on facebookLoginRequest replaces the observed repository call, so only the
     * latest login's result reaches observers.
     */
    val facebookLoginResult = Transformations.switchMap(facebookLoginRequest) {
        requestFacebookLogin(this, it)
    }

    val googleLoginRequest = MutableLiveData<LoginSocmedRequest>()
    val googleLoginResult = Transformations.switchMap(googleLoginRequest) {
        requestGoogleLogin(this, it)
    }

    fun onFacebookLogin(loginResult: LoginResult) {
        facebookLoginRequest.value = LoginSocmedRequest(loginResult.accessToken.token)
    }

    fun onGoogleSignIn(account: GoogleSignInAccount) {
        // A missing id token is sent as an empty string rather than skipping the request.
        googleLoginRequest.value = LoginSocmedRequest(account.idToken ?: "")
    }

    fun sendOtp() {
        ApiManager2.settingsApiFactory.requestRegisterCustomerOtp(Otp.createRequestSendOTP(registrationForm.value?.phoneNumber))
            .toLogoutAware()
            .onStart { isLoading.value = true }
            .onComplete { isLoading.value = false }
            .onSuccess { data, message ->
                onOtpReceived(data)
                // Fires before the countdown starts, so the UI can show the OTP screen while
                // resending is still disabled.
                otpSent.value = true
                // data.retry is taken as a number of seconds, since startCountdown multiplies it
                // by 1000.
                startCountdown(data.retry)
            }
            .onError {
                // The error object's string form is shown directly as the OTP message.
                otpMessage.value = "$it"
            }
            .call()
    }

    fun verifyOtp(otp: String) {
        // Only the length is checked here: any code of six or more characters goes to the server.
        if (otp.length < 6) {
            otpInputError.value = "Mohon Masukkan Kode Otp Anda"
            return
        }
        ApiManager2.profileApiFactory.verifyRegisterCustomerOtp(Otp.createRequestVerify(registrationForm.value?.phoneNumber, otp))
            .toLogoutAware()
            .onStart { isLoading.value = true }
            .onComplete { isLoading.value = false }
            .onSuccess { data, message ->
                registrationForm.value?.otp = otp
                verifySuccess.value = true
            }
            .onError {
                otpInputError.value = "$it"
            }
            .call()
    }

    fun onOtpReceived(otp: Otp) {
    }

    /**
     * Disables resending and shows the remaining time in resendLabel until the timer finishes,
     * then restores the label and enables resending.
     */
    private fun startCountdown(seconds: Long) {
        resendEnabled.value = false
        // Cancels a running timer first, so two countdowns never write the label together.
        timer?.cancel()
        timer = object : CountDownTimer(seconds * 1000, 1000) {
            override fun onFinish() {
                resendEnabled.value = true
                resendLabel.value = "Kirim Ulang"
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 125999 ms left gives 125 s, which splits into
                // minutes 2 and seconds 5 and shows "2:5", with no zero padding.
                val secondsLeft = millisUntilFinished / 1000
                val hours = secondsLeft / 3600
                val minutes = (secondsLeft % 3600) / 60
                val seconds = secondsLeft % 60

                val sb = StringBuilder()
                // The hours and minutes parts are appended only when positive, so under a minute
                // only the bare seconds number is shown.
                if (hours > 0) sb.append("$hours:")
                if (minutes > 0) sb.append("$minutes:")
                sb.append("$seconds")
                resendLabel.value = sb.toString()
            }
        }.start()
    }

    /**
     * Stops the timer so its callbacks no longer post to LiveData after the view model is cleared.
     */
    override fun onCleared() {
        timer?.cancel()
        timer = null
        super.onCleared()
    }

    val loading: LiveData<Boolean> get() = isLoading

    val profilingDone: LiveData<Boolean> get() = isProfilingDone

    val profilingShown: LiveData<Boolean> get() = isProfilingShown

    /**
     * A successful response sets emailMessage and stops the flow. Only the isCode0012 error
     * continues the flow by sending the OTP, and any other error is shown as emailMessage.
     */
    fun checkEmailRegistered() {
        ApiManager2.ezService.checkIsEmailRegistered(CheckUser.createRequest(registrationForm.value?.email ?: ""))
            .toLogoutAware()
            .onStart { isLoading.value = true }
            .onComplete { isLoading.value = false }
            .onSuccess { data, _ ->
                emailMessage.value = "Email Tidak Valid"
            }
            .onError {
                if (it.isCode0012()) {
                    sendOtp()
                } else {
                    emailMessage.value = "$it"
                }
            }.call()
    }

    /**
     * Expects validateBasicInfo to have stored the draft first, since the personal fields are
     * overwritten from it. Checks stop at the first failing field, which gets its error LiveData.
     */
    fun validateRegistration(formRegistration: FormRegistration) {
        formRegistration.fullName = registrationDraft.value?.fullName
        formRegistration.dateOfBirth = registrationDraft.value?.dateOfBirth
        formRegistration.address = registrationDraft.value?.address
        formRegistration.phoneNumber = registrationDraft.value?.phoneNumber

        // Trimming happens before validation, so surrounding spaces never make an email invalid.
        formRegistration.email = formRegistration.email?.trim()

        if (!formRegistration.email.isValidEmail()) {
            emailError.value = "Email tidak valid"
            return
        }
        // Length is counted after trimming, so "  abc1234 " has 7 characters and fails the
        // 8-character minimum.
        formRegistration.password = formRegistration.password.trim()
        if (formRegistration.password.length < 8) {
            passwordError.value = "Password kurang dari 8 digit"
        } else {
            formRegistration.confirmPassword = formRegistration.confirmPassword.trim()
            if (formRegistration.password != formRegistration.confirmPassword) {
                confirmPasswordError.value = "Password tidak sama"
            } else {
                // Stored before the server check because checkEmailRegistered and the later OTP
                // calls read the email and phone number from registrationForm.
                registrationForm.value = formRegistration

                checkEmailRegistered()
            }
        }
    }

    /**
     * Validates name, date of birth and phone in order, returning at the first failure. Address is
     * trimmed but never rejected.
     */
    fun validateBasicInfo(formRegistration: FormRegistration) {
        formRegistration.fullName = formRegistration.fullName?.trim()
        if (!formRegistration.fullName.isValidName()) {
            nameError.value = "Nama tidak valid"
            return
        }

        formRegistration.dateOfBirth = formRegistration.dateOfBirth?.trim()
        // Checked after trimming, so a value made only of spaces counts as empty.
        if (formRegistration.dateOfBirth.isNullOrEmpty()) {
            dateOfBirthError.value = "Tempat Tanggal Lahir Tidak boleh kosong"
            return
        }

        formRegistration.address = formRegistration.address?.trim()

        formRegistration.phoneNumber = formRegistration.phoneNumber?.trim()
        if (formRegistration.phoneNumber.isNullOrEmpty() || !formRegistration.phoneNumber.isValidPhone()) {
            phoneError.value = "No Handphone tidak valid"
            return
        }

        // Kept as the draft that validateRegistration later merges into the full form.
        registrationDraft.value = formRegistration

        registerSuccess.value = true
    }

    /**
     * When profiling was shown, marks it done. Otherwise it shows a popup with the profiling's
     * inactive text and a single close button.
     */
    fun checkProfiling() {
        if (profilingShown.value == true) {
            isProfilingDone.value = true
        } else {
            val profiling14 = AppProfilingManager.getProfiling14()
            popupInfo.value = PopupInfo(null, profiling14?.inActiveInfo, buttonLabel2 = "Tutup")
        }
    }

    /**
     * Checks the PIN locally, then registers the user with the eCard, using the stored form, the
     * current promo code and the given card number.
     */
    fun registerCard(pin: String, confirmPin: String, cardNumber: String?) {
        if (pin.length < 6) {
            pinError.value = "Pin eCard tidak valid"
            return
        }
        // A PIN mismatch and a too-short PIN report the same message.
        if (confirmPin != pin) {
            pinError.value = "Pin eCard tidak valid"
            return
        }

        // Stored before the request, so cardNumber keeps the value even when the registration
        // fails.
        this.cardNumber = cardNumber

        ApiManager2.profileApiFactory.registerUserAndAddECard(
                RegistrationWithCard.createReferralRequest(
                        registrationForm.value, pin, promoCode.value, cardNumber))
                .toLogoutAware()
                .onStart { isLoading.value = true }
                .onComplete { isLoading.value = false }
                .onSuccess { data, _ ->
                    UserManager.saveProfile(data.profile)
                    // Profile, token and logged-in flag are all saved before registrationWithCard
                    // fires, so observers find the session already in place.
                    UserManager.saveToken(data.token)
                    UserManager.setLoggedIn(true)

                    // A null profile skips the repository save, though the null profile was still
                    // passed to UserManager above.
                    data.profile?.apply {
                        loginRepository?.saveProfile(this)
                    }

                    registrationWithCard.value = data
                }
                .onError {
                    // isCode0305 errors go to registrationError and isCode0306 errors to
                    // cardError. Any other failure, network errors included, is shown through
                    // pinError.
                    if (it.isCode0305()) {
                        registrationError.value = "$it"
                    } else if (it.isCode0306()) {
                        cardError.value = "$it"
                    } else {
                        pinError.value = "$it"
                    }
                }
                .call()
    }
}
