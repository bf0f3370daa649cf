/*
 * Defines what callers of the Branelia feature depend on. It offers the same operations as
 * BraneliaApi, with ResponseWrapper replaced by Resource, and adds local image storage and a reset
 * for a cached balance. Implementations decide how a response becomes a Resource;
 * BraneliaRepositoryImpl uses toResourceStream. Callers subscribe to each stream and handle
 * Resource states instead of raw wrappers.
 */
package app.branelia.data

import app.model.Card
import app.model.Country
import app.model.OtpResult
import app.model.StatusInfo
import app.model.TransactionHistory
import app.model.TransferTransaction
import app.network3.Resource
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
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import region.City
import region.Village

/**
 * Network calls return Observable streams of Resource. getImage, saveImage and clearBalance are
 * synchronous and carry no Resource.
 */
interface BraneliaRepository {
    fun getProfile(): Observable<Resource<Profile>>
    fun getCities(request: CityRequest): Observable<Resource<ArrayList<City>>>
    fun getPopup(): Observable<Resource<JsonObject>>
    fun sendOtpResetPin(request: SendOtpResetPinRequest): Observable<Resource<OtpResult>>
    /**
     * The parts pass through unchanged, so callers must build identity, selfie and identityType in
     * the multipart form that BraneliaApi.upgradeAccount expects.
     */
    fun upgradeAccount(
            identity: MultipartBody.Part,
            selfie: MultipartBody.Part,
            identityType: RequestBody
    ): Observable<Resource<Any>>
    fun getHistoryDetail(request: HistoryDetailRequest): Observable<Resource<TransferTransaction>>
    fun setProfile(request: UserProfileRequest): Observable<Resource<JsonObject>>
    fun changePinWithoutOld(request: PinOtpRequest): Observable<Resource<JsonObject>>
    fun changePin(request: ChangePinRequest): Observable<Resource<JsonObject>>
    fun getVillages(request: VillageRequest): Observable<Resource<ArrayList<Village>>>
    fun registerUser(request: CreatePinRequest): Observable<Resource<JsonObject>>
    fun getCountries(countryRequest: GetCountryRequest): Observable<Resource<ArrayList<Country>>>
    fun getHistory(historyRequest: HistoryRequest): Observable<Resource<ArrayList<TransactionHistory>>>
    fun transfer(transferRequest: TransferRequest): Observable<Resource<TransferTransaction>>
    fun checkUser(confirmationNumberRequest: MobileNumberRequest): Observable<Resource<Transfer>>
    fun verifyPin(verifyPinRequest: VerifyPinRequest): Observable<Resource<JsonObject>>
    /**
     * In BraneliaRepositoryImpl, getImage returns whatever saveImage last stored under a fixed
     * Hawk key, so the value outlives any single repository instance.
     */
    fun getImage(): String
    fun getBalance(): Observable<Resource<Card>>
    fun saveImage(image: String)
    /**
     * Resets only the cached balance and makes no network call. The next successful getBalance
     * fills the cache again.
     */
    fun clearBalance()
    fun verifyResetPinOtp(request: VerifyResetPinOtpRequest): Observable<Resource<StatusInfo>>
}
