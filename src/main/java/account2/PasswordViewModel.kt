/*
 * Validates and submits a password change and starts a forgot-password request, exposing the
 * outcomes through one-shot events and a loading flag. changePassword checks its three inputs
 * locally and calls the repository only when they pass. Each repository emission then goes to a
 * result handler that sets loading and fires either a success event or an API error. Subscriptions
 * are kept in one CompositeDisposable, which onCleared clears.
 */
package account2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import account.UpdatePasswordRequest
import app.network2.ErrorMessage
import app.network3.Resource
import app.profile.repository.ProfileRepository
import app.util2.SingleLiveEvent
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

class PasswordViewModel(private val profileRepository: ProfileRepository) : ViewModel() {
    private val samePasswordError = SingleLiveEvent<String>()
    private val newPasswordError = SingleLiveEvent<String>()
    private val confirmPasswordError = SingleLiveEvent<String>()
    private val successChangePassword = SingleLiveEvent<Void>()
    private val errorApi = SingleLiveEvent<ErrorMessage>()
    private val loading = MutableLiveData<Boolean>()
    private val successForgotPassword = SingleLiveEvent<Void>()
    private val disposables = CompositeDisposable()

    fun changePassword(oldPassword: String, newPassword: String, confirmNewPassword: String) {
        // Checks run in order and stop at the first failure: with old "a", new "a" and confirm
        // "b", only the same-password message is posted.
        if (oldPassword == newPassword) {
            samePasswordError.value =
                "Kata sandi baru tidak boleh sama dengan kata sandi lama"
            return
        } else if (newPassword != confirmNewPassword) {
            confirmPasswordError.value = "Kata sandi tidak sama"
            return
        } else {
            // All three values are sent, including the confirmation that was already checked to
            // equal the new password.
            val request = UpdatePasswordRequest(oldPassword, newPassword, confirmNewPassword)
            profileRepository.updatePassword(request)
                .subscribe(::onChangePasswordResult)
                .addTo(disposables)
        }
    }

    /**
     * The same-password check is surfaced to the view as the old-password error.
     */
    val oldPasswordError: LiveData<String>
        get() = samePasswordError

    fun getNewPasswordError(): LiveData<String> {
        return newPasswordError
    }

    fun getConfirmPasswordError(): LiveData<String> {
        return confirmPasswordError
    }

    fun getErrorApi(): LiveData<ErrorMessage> {
        return errorApi
    }

    fun getLoading(): LiveData<Boolean> {
        return loading
    }

    fun getSuccessChangePassword(): LiveData<Void> {
        return successChangePassword
    }

    fun getSuccessForgotPassword(): LiveData<Void> {
        return successForgotPassword
    }

    fun forgotPassword() {
        profileRepository.forgotPassword().subscribe(::onForgotPasswordResult).addTo(disposables)
    }

    private fun onForgotPasswordResult(result: Resource<JsonObject>) {
        // forgotPassword and changePassword share this loading flag, so overlapping calls
        // overwrite each other's state.
        loading.value = result.isLoading
        if (result.isSuccess) {
            // A success carries no data; the view only learns that the request succeeded.
            successForgotPassword.call()
        } else if (result.isError) {
            result.errorMessage?.let { errorApi.value = it }
        }
    }

    private fun onChangePasswordResult(result: Resource<JsonObject>) {
        loading.setValue(result.isLoading)
        if (result.isSuccess) {
            successChangePassword.call()
        } else if (result.isError) {
            // An error result without a message posts nothing.
            result.errorMessage?.let { errorApi.value = it }
        }
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
