/*
 * Declares the Retrofit endpoints for profile, PIN, OTP, balance, transfer, history and region
 * calls. Every method is a POST that returns an RxJava Observable of ResponseWrapper around its
 * payload type. Request objects are sent as the @Body through the converter the Retrofit instance
 * is built with. getProfile, getPopup and getBalance take no parameters and send no body. A call
 * runs only when its Observable is subscribed, so the caller owns threading and disposal.
 */
package app.branelia.data

import app.model.Card
import app.model.Country
import app.model.OtpResult
import app.model.StatusInfo
import app.model.TransactionHistory
import app.model.TransferTransaction
import app.network2.ResponseWrapper
import app.request.ChangePinRequest
import app.request.CityRequest
import app.request.CreatePinRequest
import app.request.GetCountryRequest
import app.request.HistoryDetailRequest
import app.request.HistoryRequest
import app.request.MobileNumberRequest
import app.request.PinOtpRequest
import app.request.SendOtpResetPinRequest
import app.request.TransferRequest
import app.request.UserProfileRequest
import app.request.VerifyPinRequest
import app.request.VerifyResetPinOtpRequest
import app.request.VillageRequest
import bank.Transfer
import com.telvilor.main.profile.model.Profile
import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import region.City
import region.Village

/**
 * Each endpoint returns the raw ResponseWrapper. BraneliaRepositoryImpl converts it to Resource
 * with toResourceStream.
 */
interface BraneliaApi {

    /**
     * Path strings mix "BraneLia", "Branelia" and lowercase segments. Each one is used exactly
     * as written.
     */
    @POST("BraneLia/GetProfile")
    fun getProfile(): Observable<ResponseWrapper<Profile>>

    /**
     * Region lookups (getCities, getVillages, getCountries) each return their whole result as one
     * ArrayList inside a single ResponseWrapper.
     */
    @POST("region/getcity")
    fun getCities(@Body request: CityRequest): Observable<ResponseWrapper<ArrayList<City>>>

    @POST("Dashboard/GetPopupPrime")
    fun getPopup(): Observable<ResponseWrapper<JsonObject>>

    @POST(" BraneLia/SendOTPResetPIN")
    fun sendOtpResetPin(@Body request: SendOtpResetPinRequest): Observable<ResponseWrapper<OtpResult>>

    @Multipart
    @POST("BraneLia/UpgradeAccount")
    fun upgradeAccount(
            @Part identity: MultipartBody.Part,
            @Part selfie: MultipartBody.Part,
            @Part("IdentityType") identityType: RequestBody
    ): Observable<ResponseWrapper<Any>>

    /**
     * Returns a single TransferTransaction, the same payload type that transfer yields, so a
     * history entry and a new transfer share one model.
     */
    @POST("Branelia/HistoryDetail")
    fun getHistoryDetail(@Body request: HistoryDetailRequest): Observable<ResponseWrapper<TransferTransaction>>

    /**
     * setProfile uses a customer path, unlike the BraneLia profile read above.
     */
    @POST("customer/setprofile")
    fun setProfile(@Body request: UserProfileRequest): Observable<ResponseWrapper<JsonObject>>

    @POST("BraneLia/ChangePINWithoutOld")
    fun changePinWithoutOld(@Body request: PinOtpRequest): Observable<ResponseWrapper<JsonObject>>

    @POST("BraneLia/ChangePin")
    fun changePin(@Body request: ChangePinRequest): Observable<ResponseWrapper<JsonObject>>

    @POST("region/getvillage")
    fun getVillages(@Body request: VillageRequest): Observable<ResponseWrapper<ArrayList<Village>>>

    @POST("BraneLia/RegisterUser")
    fun registerUser(@Body request: CreatePinRequest): Observable<ResponseWrapper<JsonObject>>

    @POST("Region/GetCountry")
    fun getCountries(@Body countryRequest: GetCountryRequest): Observable<ResponseWrapper<ArrayList<Country>>>


    @POST("Branelia/History")
    fun getHistory(@Body historyRequest: HistoryRequest): Observable<ResponseWrapper<ArrayList<TransactionHistory>>>

    @POST("Branelia/TransferBraneLia")
    fun transfer(@Body transferRequest: TransferRequest): Observable<ResponseWrapper<TransferTransaction>>

    /**
     * The parameter is named confirmationNumberRequest but is typed MobileNumberRequest, and the
     * lookup yields a Transfer payload.
     */
    @POST("Branelia/CheckUser")
    fun checkUser(@Body confirmationNumberRequest: MobileNumberRequest): Observable<ResponseWrapper<Transfer>>

    @POST("Branelia/VerifyPIN")
    fun verifyPin(@Body verifyPinRequest: VerifyPinRequest): Observable<ResponseWrapper<JsonObject>>

    /**
     * Sends no body, like getProfile. BraneliaRepositoryImpl also copies each successful result
     * into its cached balance.
     */
    @POST("BraneLia/GetBalance")
    fun getBalance(): Observable<ResponseWrapper<Card>>

    @POST("BraneLia/VerifyResetPINOTP")
    fun verifyResetPinOtp(@Body verifyResetPINOTPRequest: VerifyResetPinOtpRequest): Observable<ResponseWrapper<StatusInfo>>
}
