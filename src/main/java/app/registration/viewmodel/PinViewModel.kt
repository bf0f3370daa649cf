/*
 * Checks the PIN and its confirmation, then sends one registration request built from the profile,
 * password, PIN and OTP code. The call reports progress through loading. On success, it stores the
 * returned profile and access token, marks the user as logged in and emits the result once.
 */
package app.registration.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network3.ApiServices
import app.network3.toLogoutAware
import app.util2.SingleLiveEvent
import app.catalog.UserManager
import com.telvilor.main.profile.model.Profile
import com.telvilor.main.registration.model.RegistrationWithCard

class PinViewModel(
    private val otp: String,
    id: String,
    private val password: String,
    private val profile: Profile
) : ViewModel() {

    private val _pinError = SingleLiveEvent<String>()
    private val _loading = MutableLiveData<Boolean>()
    private val _registrationResult = SingleLiveEvent<RegistrationWithCard>()
    private val _profileLive = MutableLiveData<Profile>()
    val loading: LiveData<Boolean> = _loading
    val pinError: SingleLiveEvent<String> = _pinError
    val registrationResult: SingleLiveEvent<RegistrationWithCard> = _registrationResult

    init {
        _profileLive.value = profile
    }

    /**
     * A PIN shorter than six characters and a mismatched confirmation report the same message, and
     * both return before any request is made.
     */
    fun submitPin(pin: String, confirmPin: String) {
        if (pin.length < 6) {
            _pinError.value = "Pin eCard tidak valid"
            return
        }
        if (confirmPin != pin) {
            _pinError.value = "Pin eCard tidak valid"
            return
        }

        // onStart and onFinish set and clear the loading flag around the call. On error, the
        // message is shown as a PIN error and nothing is saved.
        ApiServices.profileApiFactory.registerUserWithPhysicCard(RegistrationWithCard.createProfileRequest(profile, password, pin, otp)).toLogoutAware().onStart {
            _loading.value = true
        }.onFinish {
            _loading.value = false
        }.onSuccess { registrationResource , _ ->
            UserManager.saveProfile(registrationResource.userProfile)
            UserManager.saveToken(registrationResource.accessToken)
            UserManager.setLoggedIn(true)
            _registrationResult.value = registrationResource
        }.onError { msg ->
            _pinError.value = msg.toString()
        }.execute()
    }

}
