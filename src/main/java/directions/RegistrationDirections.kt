package directions

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telvilor.main.R

/**
 * The global actions of the registration graph (res/navigation/registration_navigation.xml).
 */
class RegistrationDirections private constructor() {
    companion object {
        /** From the account information to the eCard PIN step. */
        fun toVerification(): NavDirections = ActionOnlyNavDirections(R.id.to_verification)
    }
}
