package app.registration.repository

import androidx.lifecycle.LiveData
import app.network2.ApiResponse
import app.network2.ResponseWrapper
import app.network3.NetworkBoundResource
import app.network3.Resource
import app.catalog.UserManager
import com.telvilor.main.model.Otp
import com.telvilor.main.registration.model.OtpRequest
import com.telvilor.main.registration.model.RegistrationSocmedRequest
import com.telvilor.main.registration.model.RegistrationWithCard
import com.telvilor.main.registration.model.VerifyOtpRequest
import com.google.gson.JsonObject

/**
 * The registration calls of AuthenticationService: the phone OTP (request and verify) and the
 * registration of a Google account with an eCard. Like LoginRepository's resources, each call
 * builds a new resource that always goes to the network.
 */
class RegistrationRepository(private val authenticationService: AuthenticationService, private val loginRepository: LoginRepository) {

    /**
     * Sends an OTP to the phone of the request (Customer/RequestRegisterCustomerOTP).
     */
    fun requestOtp(otpRequest: OtpRequest): LiveData<Resource<Otp>> {
        return RequestOtpResource(otpRequest).result
    }

    /**
     * The same call as requestOtp, under the name the social registration screens use.
     */
    fun sendOtp(otpRequest: OtpRequest): LiveData<Resource<Otp>> {
        return requestOtp(otpRequest)
    }

    fun verifyOtp(verifyOtpRequest: VerifyOtpRequest): LiveData<Resource<JsonObject>> {
        return VerifyOtpResource(verifyOtpRequest).result
    }

    /**
     * Registers the Google account of the request's token with a new eCard (User/RegisterWithGoogle).
     */
    fun registerSocial(socmedRequest: RegistrationSocmedRequest): LiveData<Resource<RegistrationWithCard>> {
        return RegisterSocialResource(socmedRequest).result
    }

    /**
     * Registers the Facebook account of the request's token with a new eCard (User/RegisterWithFacebook).
     */
    fun registerFacebook(socmedRequest: RegistrationSocmedRequest): LiveData<Resource<RegistrationWithCard>> {
        return RegisterSocialResource(socmedRequest, true).result
    }

    /**
     * Registers the verified phone of the request with a new eCard (Card/RegisterUserAndAddECard).
     */
    fun registerECard(socmedRequest: RegistrationSocmedRequest): LiveData<Resource<RegistrationWithCard>> {
        return RegisterSocialResource(socmedRequest, eCard = true).result
    }

    inner class RequestOtpResource(
        private val otpRequest: OtpRequest
    ) : NetworkBoundResource<Otp>() {

        override fun createCall(): LiveData<ApiResponse<ResponseWrapper<Otp>>> {
            return authenticationService.requestRegisterOtp(otpRequest)
        }

        override fun loadFromDb(): Nothing? {
            return null
        }

        override fun shouldFetch(): Boolean {
            return true
        }
    }

    inner class VerifyOtpResource(
        private val verifyOtpRequest: VerifyOtpRequest
    ) : NetworkBoundResource<JsonObject>() {

        override fun createCall(): LiveData<ApiResponse<ResponseWrapper<JsonObject>>> {
            return authenticationService.verifyRegisterOtp(verifyOtpRequest)
        }

        override fun loadFromDb(): Nothing? {
            return null
        }

        override fun shouldFetch(): Boolean {
            return true
        }
    }

    inner class RegisterSocialResource(
        private val socmedRequest: RegistrationSocmedRequest,
        private val facebook: Boolean = false,
        private val eCard: Boolean = false
    ) : NetworkBoundResource<RegistrationWithCard>() {

        override fun createCall(): LiveData<ApiResponse<ResponseWrapper<RegistrationWithCard>>> {
            if (eCard) {
                return authenticationService.registerWithECard(socmedRequest)
            }
            if (facebook) {
                return authenticationService.registerWithFacebook(socmedRequest)
            }
            return authenticationService.registerWithGoogle(socmedRequest)
        }

        /** The new member is signed in with the access token the registration returns, as after the phone registration. */
        override suspend fun saveCallResult(data: RegistrationWithCard) {
            UserManager.saveToken(data.accessToken)
            UserManager.setLoggedIn(true)
            data.userProfile?.let { loginRepository.saveProfile(it) }
        }

        override fun loadFromDb(): Nothing? {
            return null
        }

        override fun shouldFetch(): Boolean {
            return true
        }
    }
}
