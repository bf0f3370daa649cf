/*
 * Validates the typed email and sends a forgot-password request, exposing the progress and outcome
 * as LiveData for the screen. Call setEmail as the user types, then requestForgotPassword.
 * One-shot messages use SingleLiveEvent so they fire once. Success stays in plain LiveData until
 * setSuccess resets it.
 */
package app.forgotpassword

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network2.ErrorMessage2
import app.network3.ApiManager2
import app.network3.toLogoutAware
import app.util.isValidEmail
import app.util2.SingleLiveEvent

class ForgotPasswordViewModel : ViewModel() {
    private val _email = MutableLiveData<String>()
    private val _loading = MutableLiveData<Boolean>().apply { value = false }
    private val _emailError = MutableLiveData<Boolean>()
    /**
     * Carries the text for the current validation failure; emailError only flags that one exists.
     */
    private val _emailErrorMessage = SingleLiveEvent<String>()
    private val _requestFailed = MutableLiveData<Boolean>()
    private val _result = SingleLiveEvent<ErrorMessage2>()
    private val _success = MutableLiveData<Boolean>()

    val email : LiveData<String> get() = _email
    val loading : LiveData<Boolean> get() = _loading
    val emailError : LiveData<Boolean> get() = _emailError
    val emailErrorMessage : LiveData<String> get() = _emailErrorMessage
    val result : LiveData<ErrorMessage2> get() = _result
    val success : LiveData<Boolean> get() = _success

    fun requestForgotPassword() {
        // Trimming makes whitespace-only input empty, so "  " takes the empty-email branch.
        val email = _email.value?.trim()
        // Cleared first, so a valid retry hides an error left from an earlier attempt.
        _emailError.value = false
        when {
            email.isNullOrEmpty() -> {
                _emailError.value = true
                _emailErrorMessage.value = "Email tidak boleh kosong"
                return
            }
            // Reached only with a non-empty trimmed email. After the when block the compiler
            // treats email as non-null.
            !email.isValidEmail() -> {
                _emailError.value = true
                _emailErrorMessage.value = "Email Anda tidak valid"
                return
            }
        }

        // The request runs only after both checks pass; loading is true from start until finish.
        ApiManager2.ezService.forgotPassword(ForgotPasswordRequest(email)).toLogoutAware()
            .onStart { _loading.value = true }
            .onFinish { _loading.value = false }
            // The server's answer shows the success dialog; an error goes to result, which the
            // screen shows in a snackbar.
            .onSuccess { message, errorId ->
                _success.value = true
                _requestFailed.value = true
            }
            .onError { _result.value = it }
            .execute()
    }

    /**
     * Lets the screen clear success after acting on it, since plain LiveData replays the last
     * value to new observers.
     */
    fun setSuccess(value: Boolean) {
        _success.value = value
    }

    fun setEmail(email: String) {
        _email.value = email
    }
}
