/*
 * Backs BraneliaRepository with a BraneliaApi service, an image string stored in Hawk and an
 * in-memory balance held in MutableLiveData. Network results pass from the service through
 * toResourceStream to callers without change. getBalance also subscribes to its own stream, so
 * updateBalance can copy successful cards into balanceLiveData, and clearBalance posts null to
 * reset it. saveImage and getImage share the TAG key, so saveImage must run before getImage.
 */
package app.branelia.data

import androidx.lifecycle.MutableLiveData
import app.model.Card
import app.model.Country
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
import app.request.VillageRequest
import app.util.toResourceStream
import bank.Transfer
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import com.orhanobut.hawk.Hawk
import io.reactivex.rxkotlin.addTo
import okhttp3.MultipartBody
import okhttp3.RequestBody
import region.Village

/**
 * Every network method delegates to BraneliaApi and converts the result with toResourceStream.
 * Only getBalance does extra work.
 */
class BraneliaRepositoryImpl constructor(private val braneliaService: BraneliaApi) :
        BraneliaRepository {
    /**
     * Expression bodies let Kotlin infer the Observable<Resource<...>> type from toResourceStream,
     * which matches the interface signature.
     */
    override fun getProfile() = braneliaService.getProfile().toResourceStream()

    override fun getCities(request: CityRequest) = braneliaService.getCities(request).toResourceStream()

    override fun getPopup() = braneliaService.getPopup().toResourceStream()

    override fun sendOtpResetPin(request: SendOtpResetPinRequest) = braneliaService.sendOtpResetPin(request).toResourceStream()

    override fun upgradeAccount(identity: MultipartBody.Part, selfie: MultipartBody.Part, identityType: RequestBody) : Observable<Resource<Any>> {
        return braneliaService.upgradeAccount(identity, selfie, identityType).toResourceStream()
    }

    override fun getHistoryDetail(request: HistoryDetailRequest): Observable<Resource<TransferTransaction>> {
        return braneliaService.getHistoryDetail(request).toResourceStream()
    }

    override fun setProfile(request: UserProfileRequest): Observable<Resource<JsonObject>> {
        return braneliaService.setProfile(request).toResourceStream()
    }

    override fun changePinWithoutOld(request: PinOtpRequest): Observable<Resource<JsonObject>> {
        return braneliaService.changePinWithoutOld(request).toResourceStream()
    }

    override fun changePin(request: ChangePinRequest): Observable<Resource<JsonObject>> {
        return braneliaService.changePin(request).toResourceStream()
    }

    override fun getVillages(request: VillageRequest): Observable<Resource<ArrayList<Village>>> {
        return braneliaService.getVillages(request).toResourceStream()
    }

    override fun registerUser(request: CreatePinRequest): Observable<Resource<JsonObject>> {
        return braneliaService.registerUser(request).toResourceStream()
    }

    override fun getCountries(countryRequest: GetCountryRequest): Observable<Resource<ArrayList<Country>>> {
        return braneliaService.getCountries(countryRequest).toResourceStream()
    }

    override fun getHistory(historyRequest: HistoryRequest): Observable<Resource<ArrayList<TransactionHistory>>> {
        return braneliaService.getHistory(historyRequest).toResourceStream()
    }

    override fun transfer(transferRequest: TransferRequest): Observable<Resource<TransferTransaction>> {
        return braneliaService.transfer(transferRequest).toResourceStream()
    }

    override fun checkUser(confirmationNumberRequest: MobileNumberRequest): Observable<Resource<Transfer>> {
        return braneliaService.checkUser(confirmationNumberRequest).toResourceStream()
    }

    override fun verifyPin(verifyPinRequest: VerifyPinRequest): Observable<Resource<JsonObject>> {
        return braneliaService.verifyPin(verifyPinRequest).toResourceStream()
    }

    /**
     * The cast to String is not checked at compile time. A null or non-String value under TAG, for
     * example before any saveImage call, makes this throw.
     */
    override fun getImage() = Hawk.get<Any>(TAG) as String

    /**
     * Set to a card by updateBalance and reset to null by clearBalance.
     */
    private val balanceLiveData = MutableLiveData<Card>()

    override fun getBalance(): Observable<Resource<Card>> {
        val apiCall = braneliaService.getBalance().toResourceStream()
        // Keeps the cached balance in sync with each fetched result.
        apiCall.subscribe {
            updateBalance(it)
        }.addTo(CompositeDisposable())
        // Callers receive the same Observable that the internal subscription watches, so each
        // emitted Resource also reaches updateBalance.
        return apiCall
    }

    override fun saveImage(image: String) {
        Hawk.put(TAG, image)
    }

    /**
     * postValue hands the null to the main thread later, while updateBalance assigns value
     * directly. If a clear is followed at once by an update on the main thread, the pending null
     * can overwrite the new card.
     */
    override fun clearBalance() {
        balanceLiveData.postValue(null)
    }

    /**
     * Assigning value must happen on the main thread. Loading or failed resources, and successes
     * with null data, leave the previous card in place; for example, a failed refresh after a
     * success still shows the old balance.
     */
    private fun updateBalance(resource: Resource<Card>) {
        if (resource.isSuccess) {
            resource.data?.let {
                balanceLiveData.value = it
            }
        }
    }

    override fun verifyResetPinOtp(request: app.request.VerifyResetPinOtpRequest): Observable<Resource<StatusInfo>> = braneliaService.verifyResetPinOtp(request).toResourceStream()

    companion object {
        // Hawk key for the image string; changing it makes getImage miss images saved under the
        // old key.
        const val TAG = "BraneliaRepositoryImpl"
    }
}
