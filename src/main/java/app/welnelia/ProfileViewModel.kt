/*
 * Exposes the customer profile straight from the profile repository and lets the user request the
 * forgot-PIN email through the wallet repository. The email request maps each resource onto
 * loading, error and a success call with no value. Its subscription is kept in a
 * CompositeDisposable that is cleared with the ViewModel.
 */
package app.welnelia

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.customer.Customer
import errors.ErrorMessage
import branelia.EzeetunaiRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import app.profile.repository.ProfileRepository
import timber.log.Timber
import app.util2.SingleLiveEvent

class ProfileViewModel(private val braneliaRepository: EzeetunaiRepository, private val profileRepository: ProfileRepository ) : ViewModel() {

    private val _loading = SingleLiveEvent<Boolean>()
    val loading: LiveData<Boolean>
        get() = _loading
    private val _error = SingleLiveEvent<ErrorMessage>()
    val error: LiveData<ErrorMessage>
        get() = _error
    private val _success = SingleLiveEvent<Void>()
    val successEvent: LiveData<Void>
        get() = _success
    
    /**
     * Taken once at construction, so the ViewModel only forwards whatever the repository's
     * LiveData emits.
     */
    val profile: LiveData<Customer> = profileRepository.observeProfile()

    private val disposables = CompositeDisposable()

    fun sendEmailForgotPin() {
        braneliaRepository.fetchBraneliaAccount()
                .subscribe { resource ->
                    _loading.value = resource.isLoading
                    if (resource.isSuccess) {
                        _success.call()
                    } else if(resource.isError) {
                        // The message is logged even when null; only a non-null message is posted
                        // to error.
                        Timber.d(resource.errorMessage.toString())
                        resource.errorMessage?.let {
                            _error.value = it
                        }
                    }
                }
                .addTo(disposables)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
    
}
