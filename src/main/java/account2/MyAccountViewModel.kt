/*
 * Backs the account screen. It exposes the profile LiveData straight from ProfileSource, starts a
 * profile fetch, and sends an email verification whose Resource results drive the loading, success
 * and error streams. Both calls are RxJava subscriptions collected in one CompositeDisposable,
 * which onCleared clears before the CartViewModel parent's own cleanup. The fetch's results are
 * passed to a method that does nothing with them.
 */
package account2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.EmailVerificationService
import app.api.ProfileFetchService
import app.api.ProfileSource
import app.cart.viewmodel.CartViewModel
import app.cart3.CartRepository
import app.customer.Customer
import app.network2.ErrorMessage2
import app.network3.Resource
import app.rx.extensions.addTo
import app.util2.SingleLiveEvent
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable

class MyAccountViewModel(
    private val getProfileUseCase: ProfileSource,
    private val fetchProfileUseCase: ProfileFetchService,
    private val verifyEmailUseCase: EmailVerificationService,
    cartRepository: CartRepository
) : CartViewModel(cartRepository) {

    private val disposables: CompositeDisposable =
        CompositeDisposable()

    /**
     * Read once at construction; the same LiveData is kept for the ViewModel's life.
     */
    val profile: LiveData<Customer> = getProfileUseCase.observeProfile()

    private val _loading: MutableLiveData<Boolean> =
        MutableLiveData()
    val loading: LiveData<Boolean>
        get() = _loading

    private val _successSendEmail: SingleLiveEvent<Void> =
        SingleLiveEvent()
    val successSendEmail: LiveData<Void>
        get() = _successSendEmail
    private val _errorSendEmail: SingleLiveEvent<ErrorMessage2> =
        SingleLiveEvent()
    val errorSendEmail: LiveData<ErrorMessage2>
        get() = _errorSendEmail

    fun fetchProfile() {
        fetchProfileUseCase.fetchProfile().subscribe { t: Resource<Customer> ->
            ignoreResult(t)
        }.addTo(disposables)
    }

    // The fetch result is not handled here.
    private fun ignoreResult(t: Resource<Customer>) {
    }

    /**
     * Each call adds a new subscription; earlier ones stay in disposables until onCleared.
     */
    fun verifyEmail() {
        verifyEmailUseCase.verifyEmail()
            .subscribe { this.onVerifyEmailResult(it) }.addTo(disposables)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    private fun onVerifyEmailResult(result: Resource<JsonObject>) {
        // loading follows only the verification calls, not fetchProfile.
        _loading.value = result.isLoading

        if (result.isSuccess) {
            _successSendEmail.call()
        } else if (result.isError) {
            val errorMessage: ErrorMessage2? = result.errorMessage
            // An error Resource without a message is dropped, and errorSendEmail is not set.
            errorMessage?.let { _errorSendEmail.value = it }
        }
    }
}
