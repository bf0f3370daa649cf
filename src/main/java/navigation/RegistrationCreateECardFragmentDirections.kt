package navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.telvilor.main.R
import com.telvilor.main.registration.model.RegistrationWithCard

/**
 * The actions of the eCard PIN step in the registration graph.
 */
class RegistrationCreateECardFragmentDirections private constructor() {

    /** To the success screen, carrying the registration result as the argument "card". */
    private data class ActionActivateToSuccess(val card: RegistrationWithCard) : NavDirections {
        override val actionId: Int = R.id.action_activate_to_success

        override val arguments: Bundle
            get() = Bundle().apply { putSerializable("card", card) }
    }

    companion object {
        fun actionActivateToSuccess(card: RegistrationWithCard): NavDirections = ActionActivateToSuccess(card)
    }
}
