/*
 * Supplies the menu bar with the observed profile, a flag for showing the Branelia card, and that
 * card's balance state. Both fetch methods first check UserManager.isLoggedIn; when the user is
 * logged out, they raise the loginRequired event instead of calling a repository. Balance
 * emissions pass through onBraneliaResult into separate loading, error and card LiveData. Profile
 * refresh results are discarded, and all subscriptions are disposed in onCleared.
 */
package home.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.catalog.AppProfilingManager
import app.catalog.UserManager
import app.customer.Customer
import app.branelia.data.BraneliaRepository
import app.model.Card
import app.network2.ErrorMessage2
import app.network3.Resource
import app.profile.repository.ProfileRepository
import app.rx.extensions.addTo
import app.util2.SingleLiveEvent
import io.reactivex.disposables.CompositeDisposable

class MenuBarViewModel(
    private val profileRepository: ProfileRepository,
    private val braneliaRepository: BraneliaRepository
) : ViewModel() {

    private val disposables = CompositeDisposable()
    private val _loginRequired = SingleLiveEvent<Void>()
    val loginRequired: LiveData<Void> get() = _loginRequired

    val profile = profileRepository.observeProfile()
    val showBranelia = liveData {
        // A null profiling result or a null isShown gives false. The value is computed when the
        // LiveData first becomes active.
        val show = AppProfilingManager.getProfiling22()?.isShown ?: false
        emit(show)
    }
    private val _loadingBranelia = MutableLiveData<Boolean>()
    val loadingBranelia: LiveData<Boolean> get() = _loadingBranelia
    private val _errorBranelia = MutableLiveData<ErrorMessage2>()
    val errorBranelia: LiveData<ErrorMessage2> get() = _errorBranelia
    private val _branelia = MutableLiveData<Card>()
    val branelia: LiveData<Card> get() = _branelia

    fun fetchBranelia() {
        if (UserManager.isLoggedIn()) {
           braneliaRepository
               .getBalance()
               .subscribe { onBraneliaResult(this, it) }
              .addTo(disposables)
        } else {
            _loginRequired.call()
        }
    }

    fun fetchProfile() {
        if (UserManager.isLoggedIn()) {
            // This only triggers the refresh; each returned Resource goes to a handler that does
            // nothing with it.
            profileRepository
                .refreshProfile()
                .subscribe { onProfileFetched(it) }
                .addTo(disposables)
        } else {
            _loginRequired.call()
        }
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    companion object {

        private fun onProfileFetched(result: Resource<Customer>) {
            // The result is ignored.
        }

        /**
         * A success with null data keeps the previous card. An error without a message leaves
         * errorBranelia unchanged.
         */
        private fun onBraneliaResult(vm: MenuBarViewModel, result: Resource<Card>) {
            // Loading is written on every emission, so it turns false whenever isLoading is false,
            // including on success and on error.
            vm._loadingBranelia.value = result.isLoading
            if (result.isSuccess) {
                result.data?.let { vm._branelia.value = it }
            } else if (result.isError) {
                result.errorMessage?.let { vm._errorBranelia.value = it }
            }
        }
    }
}
