package directions

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telvilor.main.R

/**
 * The actions of the phone OTP step in the registration graph.
 */
class PhoneNumberVerificationCodeFragmentDirections private constructor() {
    companion object {
        /** To the account information (biodata) step. */
        fun actionPhoneNumberVerificationCodeFragmentToBiodataFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_phoneNumberVerificationCodeFragment_to_biodataFragment)
    }
}
