package navigation

import android.os.Bundle
import androidx.navigation.NavArgs
import com.telvilor.main.registration.model.RegistrationWithCard

/**
 * The argument of the success screen: the registration result.
 */
data class SuccessRegistrationFragmentArgs(val card: RegistrationWithCard) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putSerializable("card", card) }

    companion object {
        /** Read by navArgs(); the bundle must hold "card". */
        @JvmStatic
        fun fromBundle(bundle: Bundle): SuccessRegistrationFragmentArgs {
            bundle.classLoader = SuccessRegistrationFragmentArgs::class.java.classLoader
            return SuccessRegistrationFragmentArgs(bundle.getSerializable("card") as RegistrationWithCard)
        }
    }
}
