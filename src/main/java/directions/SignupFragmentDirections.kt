package directions

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telvilor.main.R

/**
 * The actions of the sign-up form in the registration graph.
 */
class SignupFragmentDirections private constructor() {
    companion object {
        /** To the phone OTP step. */
        fun actionSignupToVerifyPhone(): NavDirections = ActionOnlyNavDirections(R.id.action_signup_to_verify_phone)
    }
}
