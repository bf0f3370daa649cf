package viewmodel

import androidx.lifecycle.LiveData
import app.network3.Resource
import app.registration.repository.RegistrationRepository
import app.registration.viewmodel2.SocialRegisterViewModel
import com.telvilor.main.registration.model.RegistrationSocmedRequest
import com.telvilor.main.registration.model.RegistrationWithCard

/**
 * The Facebook sign-up (eCard PIN) view model: the PIN checks of the social sign-up, the
 * registration sent as a Facebook one (User/RegisterWithFacebook). The phone sign-up's PIN screen
 * (SignUpUserWithECardActivity, signUp) has no social account: its registration adds an eCard to
 * the verified phone (Card/RegisterUserAndAddECard).
 */
class SignUpViewModel(
    tokenId: String,
    phoneNumber: String,
    otp: String,
    dob: String,
    private val repository: RegistrationRepository
) : SocialRegisterViewModel(tokenId, phoneNumber, otp, dob, repository) {

    private var phoneSignUp = false

    override fun signUp(pin: String, confirmPin: String) {
        phoneSignUp = true
        register(pin, confirmPin)
    }

    override fun send(request: RegistrationSocmedRequest): LiveData<Resource<RegistrationWithCard>> =
        if (phoneSignUp) repository.registerECard(request) else repository.registerFacebook(request)
}
