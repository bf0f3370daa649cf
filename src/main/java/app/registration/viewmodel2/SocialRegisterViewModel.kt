/*
 * Checks a PIN against its confirmation and combines it with the constructor values into a
 * RegistrationSocmedRequest. Setting registerData triggers the switchMap, which calls send.
 * Because send is open, a subclass can use another repository call while it keeps the same checks
 * and result LiveData. Failed checks post to errorMessage, and results appear on registerRequest
 * and its aliases.
 */
package app.registration.viewmodel2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import livedata.Transformations
import androidx.lifecycle.ViewModel
import app.network3.Resource
import app.registration.repository.RegistrationRepository
import app.util2.SingleLiveEvent
import com.telvilor.main.registration.model.RegistrationSocmedRequest
import com.telvilor.main.registration.model.RegistrationWithCard

open class SocialRegisterViewModel(
    private val tokenId: String,
    private val phoneNumber: String,
    private val otp: String,
    private val dob: String,
    private val repository: RegistrationRepository
) : ViewModel() {

    val errorMessage = SingleLiveEvent<String>()

    private val registerData = MutableLiveData<RegistrationSocmedRequest>()

    /**
     * Each new request value calls send once. Since send is open, this dispatches to a subclass
     * override when there is one.
     */
    val registerRequest: LiveData<Resource<RegistrationWithCard>> = Transformations.switchMap(registerData) {
        send(it)
    }

    /** Sends a registration that passed the checks: the Google registration. */
    protected open fun send(request: RegistrationSocmedRequest): LiveData<Resource<RegistrationWithCard>> =
        repository.registerSocial(request)

    /** The same states under the names the sign-up screens observe. */
    val errorSnackbar: SingleLiveEvent<String> get() = errorMessage
    val registrationState: LiveData<Resource<RegistrationWithCard>> get() = registerRequest
    val registerResult: LiveData<Resource<RegistrationWithCard>> get() = registerRequest
    val messageLiveData: SingleLiveEvent<String> get() = errorMessage
    val resultLiveData: LiveData<Resource<RegistrationWithCard>> get() = registerRequest

    /** register under the name the generic sign-up screen (SignUpUserWithECardActivity) calls. */
    open fun signUp(pin: String, confirmPin: String) = register(pin, confirmPin)

    fun register(pin: String, confirmPin: String) {
        // Length is checked before equality, so a short PIN that also mismatches reports only the
        // length error.
        if (pin.length < 6) {
            errorMessage.value = "Pin kurang dari 6 digit"
            return
        }
        if (!pin.equals(confirmPin)) {
            errorMessage.value = "Pin tidak valid"
            return
        }
        // confirmPin is only compared and is never put in the request.
        registerData.value = RegistrationSocmedRequest(tokenId, pin, dob, phoneNumber, otp)
    }

}
