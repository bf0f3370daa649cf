package app.registration.repository

import androidx.lifecycle.LiveData
import app.login.LoginRequest
import app.network2.ApiResponse
import app.network2.ResponseWrapper
import com.telvilor.main.model.LoginResponse
import com.telvilor.main.model.Otp
import com.telvilor.main.profile.model.Profile
import com.telvilor.main.registration.model.AccountValidateRequest
import com.telvilor.main.registration.model.LoginSocmedRequest
import com.telvilor.main.registration.model.OtpRequest
import com.telvilor.main.registration.model.RegistrationSocmedRequest
import com.telvilor.main.registration.model.RegistrationWithCard
import com.telvilor.main.registration.model.VerifyOtpRequest
import com.google.gson.JsonObject
import fu.a_2
import fu.o_2

/**
 * Every call returns LiveData<ApiResponse<ResponseWrapper<T>>>, the shape that createCall in
 * LoginRepository's resources returns.
 */
interface AuthenticationService {

    @o_2("Security/GenerateToken")
    fun generateToken(@a_2 loginRequest: LoginRequest): LiveData<ApiResponse<ResponseWrapper<LoginResponse>>>

    @o_2("Security/ValidateLoginRegister")
    fun validateLoginRegister(@a_2 validationRequest: AccountValidateRequest): LiveData<ApiResponse<ResponseWrapper<LoginResponse>>>

    @o_2("Customer/RequestRegisterCustomerOTP")
    fun requestRegisterOtp(@a_2 otpRequest: OtpRequest): LiveData<ApiResponse<ResponseWrapper<Otp>>>

    /**
     * The verification result is returned as JsonObject rather than a model type.
     */
    @o_2("Customer/VerifyRegisterCustomerOTP")
    fun verifyRegisterOtp(@a_2 verifyOtpRequest: VerifyOtpRequest): LiveData<ApiResponse<ResponseWrapper<JsonObject>>>

    @o_2("User/LoginWithFacebook")
    fun loginWithFacebook(@a_2 loginSocmedRequest: LoginSocmedRequest): LiveData<ApiResponse<ResponseWrapper<LoginResponse>>>

    @o_2("User/LoginWithGoogle")
    fun loginWithGoogle(@a_2 loginSocmedRequest: LoginSocmedRequest): LiveData<ApiResponse<ResponseWrapper<LoginResponse>>>

    /**
     * The social registration calls return RegistrationWithCard, while the social login calls
     * return LoginResponse, so the two are not interchangeable.
     */
    @o_2("User/RegisterWithFacebook")
    fun registerWithFacebook(@a_2 socmedRequest: RegistrationSocmedRequest): LiveData<ApiResponse<ResponseWrapper<RegistrationWithCard>>>

    @o_2("User/RegisterWithGoogle")
    fun registerWithGoogle(@a_2 socmedRequest: RegistrationSocmedRequest): LiveData<ApiResponse<ResponseWrapper<RegistrationWithCard>>>

    /** The sign-up with a verified phone and a new eCard, without a social account. */
    @o_2("Card/RegisterUserAndAddECard")
    fun registerWithECard(@a_2 socmedRequest: RegistrationSocmedRequest): LiveData<ApiResponse<ResponseWrapper<RegistrationWithCard>>>

    /**
     * Takes no request argument, unlike the other calls.
     */
    @o_2("customer/getprofile")
    fun getProfile(): LiveData<ApiResponse<ResponseWrapper<Profile>>>

}
