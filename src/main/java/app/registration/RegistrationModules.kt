package app.registration

import app.registration.viewmodel.AccountViewModel
import app.registration.viewmodel.PinViewModel
import com.telvilor.main.model.Otp
import com.telvilor.main.profile.model.Profile
import app.login.LoginViewModel
import app.network3.ApiServices
import app.registration.repository.LoginRepository
import app.registration.repository.RegistrationRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import app.registration.viewmodel2.RegistrationFormViewModel
import app.registration.viewmodel2.SocialRegisterViewModel

object RegistrationModules {

    /**
     * Definitions are built lazily when first requested.
     */
    val module: Module = module(createdAtStart = false) {

        /* Repositories the login and registration view models get */
        single { ApiServices.sessionStore }
        single { LoginRepository(get()) }
        single { RegistrationRepository(get(), get()) }

        /* Login */
        viewModel { (keyLogin: Int, successRegister: Boolean) -> LoginViewModel(keyLogin, successRegister, get()) }

        viewModel { app.registration.LoginViewModel(get()) }

        /* Registration */

        viewModel { (tokenId: String) -> RegistrationFormViewModel(tokenId, get()) }

        // Parameters bind by position, so callers must pass them in this order: Otp, tokenId,
        // phone, dob. Two classes share the OtpViewModel name, so package prefixes tell them
        // apart.
        viewModel { (otp: Otp, tokenId: String, phone: String, dob: String) ->
            app.registration.viewmodel2.OtpViewModel(get(), otp, tokenId, phone, dob)
        }

        viewModel { (tokenId: String, phone: String, otp: String, dob: String) ->
            app.registration.viewmodel2.SocialRegisterViewModel(tokenId, phone, otp, dob, get())
        }

        // The Facebook sign-up, with the same parameters.
        viewModel { (tokenId: String, phone: String, otp: String, dob: String) ->
            viewmodel.SignUpViewModel(tokenId, phone, otp, dob, get())
        }

        /* Setup Account */

        viewModel { (keyLogin: Int, id: String, password: String, profile: Profile) ->
            AccountViewModel(keyLogin, id, password, profile, get(), get())
        }

        viewModel { (otp: Otp, id: String, password: String, profile: Profile) ->
            app.registration.viewmodel.OtpViewModel(get(), otp, id, password, profile)
        }

        // Unlike the definition above, otp arrives here as a String, not an Otp.
        viewModel { (otp: String, id: String, password: String, profile: Profile) ->
            PinViewModel(otp, id, password, profile)
        }
    }

    @JvmName("moduleValue")
    fun getModule(): Module = module
}
