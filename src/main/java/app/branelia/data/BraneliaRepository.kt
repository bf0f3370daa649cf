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
import kq.e_2
import okhttp3.MultipartBody
import okhttp3.RequestBody
import region.City
import region.Village

/**
 * Network calls return e_2 streams of Resource. getImage, saveImage and clearBalance are
 * synchronous and carry no Resource.
 */
interface BraneliaRepository {
    fun getProfile(): e_2<Resource<Profile>>
    fun getCities(request: CityRequest): e_2<Resource<ArrayList<City>>>
    fun getPopup(): e_2<Resource<JsonObject>>
    fun sendOtpResetPin(request: SendOtpResetPinRequest): e_2<Resource<OtpResult>>
    /**
     * Identity and selfie are sent as multipart parts. identityType travels as a separate request
     * body.
     */
    fun upgradeAccount(
            identity: MultipartBody.Part,
            selfie: MultipartBody.Part,
            identityType: RequestBody
    ): e_2<Resource<Any>>
    fun getHistoryDetail(request: HistoryDetailRequest): e_2<Resource<TransferTransaction>>
    fun setProfile(request: UserProfileRequest): e_2<Resource<JsonObject>>
    /**
     * Unlike changePin, this takes a PinOtpRequest rather than a ChangePinRequest.
     */
    fun changePinWithoutOld(request: PinOtpRequest): e_2<Resource<JsonObject>>
    fun changePin(request: ChangePinRequest): e_2<Resource<JsonObject>>
    fun getVillages(request: VillageRequest): e_2<Resource<ArrayList<Village>>>
    fun registerUser(request: CreatePinRequest): e_2<Resource<JsonObject>>
    fun getCountries(countryRequest: GetCountryRequest): e_2<Resource<ArrayList<Country>>>
    fun getHistory(historyRequest: HistoryRequest): e_2<Resource<ArrayList<TransactionHistory>>>
    fun transfer(transferRequest: TransferRequest): e_2<Resource<TransferTransaction>>
    fun checkUser(confirmationNumberRequest: MobileNumberRequest): e_2<Resource<Transfer>>
    fun verifyPin(verifyPinRequest: VerifyPinRequest): e_2<Resource<JsonObject>>
    /**
     * Paired with saveImage in the implementation through the same key.
     */
    fun getImage(): String
    fun getBalance(): e_2<Resource<Card>>
    fun saveImage(image: String)
    /**
     * Resets only the locally held balance. No network call is made.
     */
    fun clearBalance()
    fun verifyResetPinOtp(request: VerifyResetPinOtpRequest): e_2<Resource<StatusInfo>>
}
