/*
 * Holds one-shot navigation events for the main screen. It reports whether a user is logged in by
 * asking the repository whether a profile is stored.
 */
package onboarding2

import androidx.lifecycle.ViewModel
import app.registration.repository.LoginRepository
import app.util2.SingleLiveEvent

class MainViewModel(
        private val loginRepository: LoginRepository
) : ViewModel() {

    /**
     * Exposed as a plain public field, so Java callers read it directly without a getter.
     */
    @JvmField
    val onChangeCountry = SingleLiveEvent<Void>()
    val onProduct = SingleLiveEvent<Void>()
    val onFeeds = SingleLiveEvent<Void>()
    val onEventSuccess = SingleLiveEvent<Void>()
    val onSavings = SingleLiveEvent<Void>()
    val onProfile = SingleLiveEvent<Void>()
    val onLoggedOut = SingleLiveEvent<Void>()
    val onVoucher = SingleLiveEvent<Void>()

    fun isLoggedIn() = loginRepository.hasProfile()
}
