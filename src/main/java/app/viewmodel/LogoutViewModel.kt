/*
 * Calls the server logout and, only when it succeeds, clears the local login, the profile and two
 * repositories from separate packages. The server's SuccessMessage goes to the view. On error only
 * the message2 text is published and local data stays as it was. Every repository comes in through
 * the constructor.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network3.ApiManager2
import app.network3.toLogoutAware
import app.profile.repository.ProfileRepository
import app.registration.repository.LoginRepository
import com.telvilor.main.model.SuccessMessage

class LogoutViewModel(
    private val loginRepository: LoginRepository,
    private val profileRepository: ProfileRepository,
    private val braneliaRepository: app.branelia.BraneliaRepository,
    private val braneliaRepo: app.branelia.data.BraneliaRepository,
) : ViewModel() {

    private val _loading        = MutableLiveData<Boolean>()
    private val _successMessage = MutableLiveData<SuccessMessage>()
    private val _errorMessage   = MutableLiveData<String>()

    val loading:        LiveData<Boolean>        = _loading
    val successMessage: LiveData<SuccessMessage> = _successMessage
    val errorMessage:   LiveData<String>         = _errorMessage

    fun logout() {
        ApiManager2.ezService.logout()
            .toLogoutAware()
            .onStart { _loading.value = true }
            .onSuccess { response, _ ->
                _successMessage.value = response
                // Local clearing runs inside onSuccess, after the success value is posted. A
                // failed call therefore leaves the user logged in locally.
                loginRepository.logout()
                profileRepository.clearProfile()
                // These are two different classes that share the simple name BraneliaRepository,
                // so the constructor uses fully qualified names for both.
                braneliaRepository.clearResult()
                // This is the data-package repository, which clears its balance, while the other
                // one clears its result.
                braneliaRepo.clearBalance()
            }
            .onError { err ->
                _loading.value      = false
                // Only the text of the error is exposed, not the whole ErrorMessage2.
                _errorMessage.value = err.message2
            }
            .onFinally { _loading.value = false }
            .execute()
    }
}
