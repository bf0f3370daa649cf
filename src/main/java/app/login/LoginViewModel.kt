/*
 * Drives the sign-in screen for password, Facebook and Google login. validateAndLogin checks the
 * typed account and password, then either posts a field error or stores a LoginRequest, and
 * loginResult maps each stored request onto a repository login call. Each login result then splits
 * into ezeepasarCheck or profileResult, depending on whether the returned profile reports
 * isEzeePsr(). Facebook and Google sign-in use the same shape: a request LiveData is set from the
 * SDK result and switch-mapped onto the matching repository call.
 */
package app.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import livedata.Transformations
import androidx.lifecycle.ViewModel
import app.network2.ErrorMessage2
import app.network3.Resource
import app.registration.repository.LoginRepository
import app.util.isValidEmail
import app.util.isValidPhone
import app.util2.SingleLiveEvent
import com.facebook.login.LoginResult
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.model.LoginResponse
import com.telvilor.main.profile.model.Profile
import com.telvilor.main.registration.model.LoginSocmedRequest
import com.google.android.gms.auth.api.signin.GoogleSignInAccount

internal class LoginViewModel(
        val loginMode: Int,
        val isRememberMe: Boolean,
        private val loginRepository: LoginRepository
) : ViewModel() {

    val emailError: LiveData<String> get() = _emailError
    private val _emailError = MutableLiveData<String>()

    val passwordError: LiveData<String> get() = _passwordError
    private val _passwordError = MutableLiveData<String>()

    /**
     * Starts as false and is typed as read-only LiveData, so callers cannot set it through this
     * property.
     */
    val loadingState: LiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }

    val passwordVisible: LiveData<Boolean> get() = _passwordVisible
    private val _passwordVisible = MutableLiveData<Boolean>()

    val userState: LiveData<ErrorMessage2> get() = _userState
    private val _userState = MutableLiveData<ErrorMessage2>()

    /**
     * Evaluated on every read, so it follows the repository's current profile state.
     */
    val isRepositoryReady: Boolean get() = loginRepository.hasProfile()

    /**
     * Each new value replaces the previous request and drives loginResult through the switchMap
     * below.
     */
    private val loginRequest = MutableLiveData<LoginRequest>()

    val loginResult: LiveData<Resource<LoginResponse>> = Transformations.switchMap(loginRequest) { request ->
        loginRepository.login(request)
    }

    /**
     * Emits true only for a successful login whose profile exists and has isEzeePsr() false. A
     * null profile yields null here, which is not false, so it emits nothing. In every other case
     * an empty LiveData is returned, and it never emits.
     */
    val ezeepasarCheck = Transformations.switchMap(loginResult) {
        val livedata = MutableLiveData<Boolean>()
        if (it.isSuccess && it.data?.profile?.isEzeePsr() == false) {
            livedata.value = true
        }
        return@switchMap livedata
    }

    /**
     * Complements ezeepasarCheck, so for one successful result with a profile at most one of the
     * two emits. It carries the profile only when isEzeePsr() is true and otherwise returns an
     * empty LiveData.
     */
    val profileResult = Transformations.switchMap(loginResult) {
        if (it.isSuccess && it.data?.profile?.isEzeePsr() == true) {
            val livedata = MutableLiveData<Profile>()
            livedata.value = it.data?.profile
            return@switchMap livedata
        }
        return@switchMap MutableLiveData<Profile>()
    }

    val facebookLoginRequest: LiveData<LoginSocmedRequest> get() = _facebookLoginRequest
    private val _facebookLoginRequest = MutableLiveData<LoginSocmedRequest>()

    val facebookLoginResult: LiveData<Resource<LoginResponse>> = Transformations.switchMap(facebookLoginRequest) { request ->
        loginRepository.facebookLogin(request)
    }

    val eventRegisterFacebook = SingleLiveEvent<Boolean>()

    init {
        // Asks for registration when the Facebook account is not registered yet
        Transformations.switchMap(facebookLoginResult) {
            if (it.isError) {
                // A missing error message counts as not "user not registered", so no registration
                // event fires.
                if (it.errorMessage?.isUserNotRegistered ?: false) {
                    eventRegisterFacebook.call()
                }
            }

            return@switchMap MutableLiveData<Void>()
        }
    }

    val googleLoginRequest: LiveData<LoginSocmedRequest> get() = _googleLoginRequest
    private val _googleLoginRequest = MutableLiveData<LoginSocmedRequest>()

    val googleLoginResult: LiveData<Resource<LoginResponse>> = Transformations.switchMap(googleLoginRequest) { request ->
        loginRepository.googleLogin(request)
    }

    /**
     * A null idToken becomes an empty string, and the request is still posted to
     * googleLoginResult.
     */
    internal fun handleGoogleSignIn(account: GoogleSignInAccount) {
        val request = LoginSocmedRequest(account.idToken ?: "")
        _googleLoginRequest.value = request
    }

    fun validateAndLogin(account: String, password: String) {
        val mEmail = account.trim { it <= ' ' }
        if (mEmail.isEmpty()) {
            _emailError.value = EzeelinkApplication.getInstance().getString(R.string.sign_in_error_empty_email_or_phone)
            return
        }
        // The account must pass at least one of the two format checks.
        if (!mEmail.isValidEmail() && !mEmail.isValidPhone()) {
            _emailError.value = EzeelinkApplication.getInstance().getString(R.string.sign_in_error_email_or_phone_not_valid)
            return
        }
        val mPassword = password.trim { it <= ' ' }
        if (mPassword.isEmpty()) {
            _passwordError.value = EzeelinkApplication.getInstance().getString(R.string.sign_in_error_empty_password)
            return
        }
        var cEmail: String? = null
        var cPhone: String? = null
        // Email takes priority when a value passes both checks. Otherwise the value must be a
        // valid phone, as the check above guarantees.
        if (mEmail.isValidEmail()) {
            cEmail = mEmail
        } else {
            cPhone = mEmail
        }
        loginRequest.value = LoginRequest(cEmail, cPhone, mPassword)
    }

    /**
     * Only the access token string is forwarded; the rest of the Facebook result is dropped.
     */
    fun onFacebookLoginResult(loginResult: LoginResult) {
        _facebookLoginRequest.value = LoginSocmedRequest(loginResult.accessToken.token)
    }

}
