/*
 * Declares the Retrofit endpoints for account sign-in, registration OTP request and verification,
 * Facebook and Google sign-in and sign-up, eCard sign-up and profile fetch. Every call is a POST
 * to a path relative to the client's base URL. Each call returns LiveData of ApiResponse around
 * ResponseWrapper, so callers observe the result instead of blocking, which needs a LiveData call
 * adapter on the Retrofit instance. LoginRepository consumes the sign-in and profile calls through
 * its NetworkBoundResource subclasses.
 */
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
import retrofit2.http.Body
import retrofit2.http.POST

interface AuthenticationService {

    /**
     * generateToken, validateLoginRegister and both social sign-ins share the LoginResponse
     * payload, so LoginRepository handles all four with the same
     * NetworkBoundResource<LoginResponse> shape.
     */
    @POST("Security/GenerateToken")
    fun generateToken(@Body loginRequest: LoginRequest): LiveData<ApiResponse<ResponseWrapper<LoginResponse>>>

    @POST("Security/ValidateLoginRegister")
    fun validateLoginRegister(@Body validationRequest: AccountValidateRequest): LiveData<ApiResponse<ResponseWrapper<LoginResponse>>>

    @POST("Customer/RequestRegisterCustomerOTP")
    fun requestRegisterOtp(@Body otpRequest: OtpRequest): LiveData<ApiResponse<ResponseWrapper<Otp>>>

    /**
     * The verification result is returned as JsonObject rather than a model type.
     */
    @POST("Customer/VerifyRegisterCustomerOTP")
    fun verifyRegisterOtp(@Body verifyOtpRequest: VerifyOtpRequest): LiveData<ApiResponse<ResponseWrapper<JsonObject>>>

    @POST("User/LoginWithFacebook")
    fun loginWithFacebook(@Body loginSocmedRequest: LoginSocmedRequest): LiveData<ApiResponse<ResponseWrapper<LoginResponse>>>

    @POST("User/LoginWithGoogle")
    fun loginWithGoogle(@Body loginSocmedRequest: LoginSocmedRequest): LiveData<ApiResponse<ResponseWrapper<LoginResponse>>>

    /**
     * Facebook, Google and eCard sign-up all take RegistrationSocmedRequest and return
     * RegistrationWithCard, differing only in endpoint.
     */
    @POST("User/RegisterWithFacebook")
    fun registerWithFacebook(@Body socmedRequest: RegistrationSocmedRequest): LiveData<ApiResponse<ResponseWrapper<RegistrationWithCard>>>

    @POST("User/RegisterWithGoogle")
    fun registerWithGoogle(@Body socmedRequest: RegistrationSocmedRequest): LiveData<ApiResponse<ResponseWrapper<RegistrationWithCard>>>

    /** The sign-up with a verified phone and a new eCard, without a social account. */
    @POST("Card/RegisterUserAndAddECard")
    fun registerWithECard(@Body socmedRequest: RegistrationSocmedRequest): LiveData<ApiResponse<ResponseWrapper<RegistrationWithCard>>>

    @POST("customer/getprofile")
    fun getProfile(): LiveData<ApiResponse<ResponseWrapper<Profile>>>

}
