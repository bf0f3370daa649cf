/*
 * Declares Retrofit POST endpoints for registration, each sending a JsonObject body and returning
 * an unexecuted Call of ResponseWrapper; two handle the OTP request and check, and two register a
 * user.
 */
package app.registration

import com.telvilor.main.model.Otp
import com.telvilor.main.registration.model.RegistrationWithCard
import com.google.gson.JsonObject
import app.network2.ResponseWrapper
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The registration calls; callers wrap each Call with toLogoutAware.
 */
interface RegistrationApi {

    /* request an otp for registration */
    @POST("Customer/RequestRegisterCustomerOTP")
    fun requestRegisterCustomerOtp(@Body body: JsonObject): Call<ResponseWrapper<Otp>>

    /* verify the registration otp */
    @POST("Customer/VerifyRegisterCustomerOTP")
    fun verifyRegisterCustomerOtp(@Body body: JsonObject): Call<ResponseWrapper<JsonObject>>

    /**
     * Registers the user against a physical card, yielding a RegistrationWithCard.
     */
    @POST("Card/RegisterUserWithPhysicCard")
    fun registerUserWithPhysicCard(@Body body: JsonObject): Call<ResponseWrapper<RegistrationWithCard>>

    /**
     * Registers the user and adds an e-card, yielding the same RegistrationWithCard type.
     */
    @POST("Card/RegisterUserAndAddECard")
    fun registerUserAndAddECard(@Body body: JsonObject): Call<ResponseWrapper<RegistrationWithCard>>
}
