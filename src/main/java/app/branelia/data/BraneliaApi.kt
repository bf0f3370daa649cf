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
import fu.a_2
import fu.l_2
import fu.o_2
import fu.q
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
    @o_2("BraneLia/GetProfile")
    fun getProfile(): Observable<ResponseWrapper<Profile>>

    @o_2("region/getcity")
    fun getCities(@a_2 request: CityRequest): Observable<ResponseWrapper<ArrayList<City>>>

    /**
     * getPopup uses a Dashboard path, but it is served through this interface.
     */
    @o_2("Dashboard/GetPopupPrime")
    fun getPopup(): Observable<ResponseWrapper<JsonObject>>

    @o_2(" BraneLia/SendOTPResetPIN")
    fun sendOtpResetPin(@a_2 request: SendOtpResetPinRequest): Observable<ResponseWrapper<OtpResult>>

    /**
     * Only identityType has an explicit name, "IdentityType". Identity and selfie are passed as
     * prebuilt parts.
     */
    @l_2
    @o_2("BraneLia/UpgradeAccount")
    fun upgradeAccount(
            @q identity: MultipartBody.Part,
            @q selfie: MultipartBody.Part,
            @q("IdentityType") identityType: RequestBody
    ): Observable<ResponseWrapper<Any>>

    @o_2("Branelia/HistoryDetail")
    fun getHistoryDetail(@a_2 request: HistoryDetailRequest): Observable<ResponseWrapper<TransferTransaction>>

    /**
     * setProfile uses a customer path, unlike the BraneLia profile read above.
     */
    @o_2("customer/setprofile")
    fun setProfile(@a_2 request: UserProfileRequest): Observable<ResponseWrapper<JsonObject>>

    @o_2("BraneLia/ChangePINWithoutOld")
    fun changePinWithoutOld(@a_2 request: PinOtpRequest): Observable<ResponseWrapper<JsonObject>>

    @o_2("BraneLia/ChangePin")
    fun changePin(@a_2 request: ChangePinRequest): Observable<ResponseWrapper<JsonObject>>

    @o_2("region/getvillage")
    fun getVillages(@a_2 request: VillageRequest): Observable<ResponseWrapper<ArrayList<Village>>>

    @o_2("BraneLia/RegisterUser")
    fun registerUser(@a_2 request: CreatePinRequest): Observable<ResponseWrapper<JsonObject>>

    @o_2("Region/GetCountry")
    fun getCountries(@a_2 countryRequest: GetCountryRequest): Observable<ResponseWrapper<ArrayList<Country>>>


    @o_2("Branelia/History")
    fun getHistory(@a_2 historyRequest: HistoryRequest): Observable<ResponseWrapper<ArrayList<TransactionHistory>>>

    @o_2("Branelia/TransferBraneLia")
    fun transfer(@a_2 transferRequest: TransferRequest): Observable<ResponseWrapper<TransferTransaction>>

    @o_2("Branelia/CheckUser")
    fun checkUser(@a_2 confirmationNumberRequest: MobileNumberRequest): Observable<ResponseWrapper<Transfer>>

    @o_2("Branelia/VerifyPIN")
    fun verifyPin(@a_2 verifyPinRequest: VerifyPinRequest): Observable<ResponseWrapper<JsonObject>>

    /**
     * Takes no request. Its result also feeds the cached balance in the repository.
     */
    @o_2("BraneLia/GetBalance")
    fun getBalance(): Observable<ResponseWrapper<Card>>

    @o_2("BraneLia/VerifyResetPINOTP")
    fun verifyResetPinOtp(@a_2 verifyResetPINOTPRequest: VerifyResetPinOtpRequest): Observable<ResponseWrapper<StatusInfo>>
}
