/*
 * Checks a password change form locally and, when it passes, sends the change to the server,
 * publishing each outcome through LiveData. The checks run in order and stop at the first failure,
 * posting a LocalErrorChangePassword with only that field set. Inputs that pass are stored so
 * retryChangePassword can send them again. The request toggles loading, sets passwordChanged on
 * success or posts the server error to profileResult.
 */
package app.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network2.ErrorMessage2
import app.network3.ApiManager2
import app.network3.toLogoutAware
import com.telvilor.main.profile.model.Profile

class ChangePasswordViewModel : ViewModel() {
    /**
     * Each field holds the error message for one input, and null means that input has no error;
     * the all-null default clears every error.
     */
    data class LocalErrorChangePassword(
        val oldPassword: String? = null,
        val newPassword: String? = null,
        val retypePassword: String? = null
    )

    private val errorState = MutableLiveData<LocalErrorChangePassword>()
    private val passwordChanged = MutableLiveData<Boolean>()
    private val loading = MutableLiveData<Boolean>()
    private val profileResult = MutableLiveData<ErrorMessage2>()
    private var oldPassword: String? = null
    private var newPassword: String? = null
    private var retypePassword: String? = null

    fun changePassword(
        oldPassword: String?,
        newPassword: String?,
        retypePassword: String?
    ) {
        if (TextUtils.isEmpty(oldPassword)) {
            errorState.value = LocalErrorChangePassword(
                oldPassword = "Password tidak valid"
            )
            return
        }

        // isNullOrEmpty smart-casts newPassword to non-null, which the length check below relies
        // on.
        if (newPassword.isNullOrEmpty()) {
            errorState.value = LocalErrorChangePassword(
                newPassword = "Password tidak valid"
            )
            return
        }

        // For example "abc12345" has length 8 and passes, while "abc1234" fails.
        if (newPassword.length < 8) {
            errorState.value = LocalErrorChangePassword(
                newPassword = "Password kurang dari 8 digit"
            )
            return
        }

        // The retype check respects letter case
        if (!retypePassword.equals(
                newPassword,
                ignoreCase = false
            )
        ) {
            // A null retypePassword compared with the non-null newPassword is false, so it is
            // reported as a mismatch.
            errorState.value = LocalErrorChangePassword(
                retypePassword = "Password tidak sama"
            )
            return
        }

        // Stored only after every check passes, so a retry before any valid attempt sends nulls
        // and stops at the first check.
        this.oldPassword = oldPassword
        this.newPassword = newPassword
        this.retypePassword = retypePassword

        ApiManager2.ezServiceLongTimeOut
            .changeUserPassword(
                Profile.createChangePasswordBody(
                    oldPassword,
                    newPassword
                )
            ).toLogoutAware()
            .onStart { loading.value = true }
            .onFinish { loading.value = false }
            .onSuccess { result, code ->
                passwordChanged.value = true
            }
            .onError {
                profileResult.setValue(it)
            }
            .execute()
    }

    fun observeProfileResult(): LiveData<ErrorMessage2> {
        return profileResult
    }

    fun observeLoading(): LiveData<Boolean> {
        return loading
    }

    fun observeErrors(): LiveData<LocalErrorChangePassword> {
        return errorState
    }

    fun observePasswordChanged(): LiveData<Boolean> {
        return passwordChanged
    }

    /**
     * Sends the last stored inputs again, running every check anew.
     */
    fun retryChangePassword() {
        changePassword(
            oldPassword,
            newPassword,
            retypePassword
        )
    }

    /**
     * Gives observers a cleared error state and loading set to false as soon as they subscribe.
     */
    init {
        errorState.value = LocalErrorChangePassword()
        loading.value = false
    }
}
