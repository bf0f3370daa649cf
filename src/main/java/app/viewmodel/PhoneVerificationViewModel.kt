/*
 * Verifies the user's mobile number by OTP. phoneNumber is read once from the stored profile when
 * the model is created, and verifyOtp sends it together with the entered code. requestOtp asks the
 * server for a new code and publishes the Otp and its retry value, and loadRetry can seed retry
 * from screen arguments. A successful verification publishes the returned Profile.
 */
package app.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.catalog.UserManager
import app.network3.ApiManager2
import app.network3.toLogoutAware
import com.telvilor.main.model.Otp
import com.telvilor.main.profile.model.Profile

class PhoneVerificationViewModel : ViewModel() {

    /**
     * Written by loadRetry from the bundle and by each successful requestOtp from otp.retry;
     * whichever runs last sets the value.
     */
    private val _retry = MutableLiveData<Long>()
    val retry: LiveData<Long>
        get() = _retry
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = _loading
    //data
    private val _otp = MutableLiveData<Otp>()
    private val _otpError = MutableLiveData<String>()
    private val _profile = MutableLiveData<Profile>()
    /**
     * Captured once at construction and null if no profile is stored; later profile changes are
     * not seen by verifyOtp.
     */
    val phoneNumber: String? = UserManager.getProfile()?.mobilePhone
    val otp: LiveData<Otp>
        get() = _otp
    val otpError: LiveData<String>
        get() = _otpError
    /**
     * profileSource and profile return the same MutableLiveData, one typed as writable and the
     * other as read-only.
     */
    val profileSource: MutableLiveData<Profile>
        get() = _profile
    val profile: LiveData<Profile>
        get() = _profile
    val otpHint : String = "Kode OTP telah dikirimkan via SMS\nke nomor Handphone Anda"

    fun requestOtp() {
        ApiManager2.ezService
                .generateMobileNumberOtp(Otp.generateOtpRequest())
                .toLogoutAware()
                .onStart { _loading.value = true }
                .onFinish { _loading.value = false }
                .onSuccess { otp, _ ->
                    _loading.value = false
                    _otp.value = otp
                    _retry.value = otp.retry
                }
                .onError {
                    _loading.value = false
                    _otpError.value = it.message
                }
                .execute()
    }

    fun loadRetry(arguments: Bundle?) {
        // A null bundle sets retry to null, while a bundle without the key sets it to 0.
        _retry.value = arguments?.getLong("VerifyPhoneNumberActivity.RETRY", 0)
    }

    fun verifyOtp(otpCode: String) {
        // Only an empty code is rejected here; any non-empty code of any length is sent to the
        // server.
        if (otpCode.isEmpty()) {
            _otpError.value = "Mohon Masukkan Kode Otp Anda"
            return
        }
        ApiManager2.ezService
                .verifyMobilePhoneNumber(Otp.createRequestVerify(phoneNumber, otpCode))
                .toLogoutAware()
                .onStart { _loading.value = true }
                .onFinish { _loading.value = false }
                .onSuccess { profile, _ ->
                    _loading.value = false
                    _profile.value = profile
                }
                .onError {
                    _loading.value = false
                    _otpError.value = it.message
                }.execute()
    }
}
