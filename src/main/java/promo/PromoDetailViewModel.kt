/*
 * Shows the detail of one promo, identified by guid, and applies that promo with the address,
 * shipping and payment ids given at construction. Two flows share one CompositeDisposable.
 * loadPromoDetail feeds onPromoDetailResult, which writes the loading, detail and error holders
 * directly. usePromo stores each Resource in resourceUsePromo, and three switchMap views derive
 * loading, error and result from it. usePromo reads its code from the loaded detail, so
 * loadPromoDetail should have delivered a success first.
 */
package promo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import livedata.Transformations
import androidx.lifecycle.ViewModel
import app.network2.ErrorMessage
import app.network3.Resource
import app.promo.request.PromoDetailRequest
import app.promo.request.UsePromoRequest
import app.rx.extensions.addTo
import io.reactivex.disposables.CompositeDisposable
import app.util2.SingleLiveEvent
import model2.PromoDetail
import model2.PromoSummary as UsePromo
import promo2.PromoRepository

class PromoDetailViewModel(
    initialPromo: UsePromo?,
    private val addressId: Int?,
    private val guid: String, private val expedisiId: Int?, private val paymentId: Int?,
    private val promoRepository: PromoRepository
) : ViewModel() {

    private val disposables = CompositeDisposable()

    private val promo = MutableLiveData<UsePromo>().apply { value = initialPromo }
    private val promoDetail = MutableLiveData<PromoDetail>()
    private val loadingDetail = MutableLiveData<Boolean>()
    private val errorDetail = SingleLiveEvent<ErrorMessage>()
    /**
     * This is the single source for the use-promo flow, and each of the three views below is built
     * from it.
     */
    private val resourceUsePromo = MutableLiveData<Resource<UsePromo>>()
    private val loadingUsePromo: LiveData<Boolean> = Transformations.switchMap(resourceUsePromo) { result ->
        toLoadingLiveData(result)
    }
    private val errorUsePromo: LiveData<ErrorMessage> = Transformations.switchMap(resourceUsePromo) { result ->
        toErrorLiveData(result)
    }
    private val usePromoResult: LiveData<UsePromo> = Transformations.switchMap(resourceUsePromo) { result ->
        toUsePromoLiveData(result)
    }
    private fun toLoadingLiveData(result: Resource<UsePromo>): LiveData<Boolean> {
        val liveData = MutableLiveData<Boolean>()
        liveData.value = result.isLoading
        return liveData
    }

    /**
     * Returns a holder with no value unless the result is an error, so a loading or success
     * Resource yields no error message.
     */
    private fun toErrorLiveData(result: Resource<UsePromo>): LiveData<ErrorMessage> {
        val liveData = SingleLiveEvent<ErrorMessage>()
        if (result.isError) {
            liveData.value = result.errorMessage
        }
        return liveData
    }

    /**
     * As in toErrorLiveData, only one kind of result sets a value, here a success. The data is
     * passed on even when it is null.
     */
    private fun toUsePromoLiveData(result: Resource<UsePromo>): LiveData<UsePromo> {
        val liveData = MutableLiveData<UsePromo>()
        if (result.isSuccess) {
            liveData.value = result.data
        }
        return liveData
    }

    /**
     * Data and message are assigned without null checks, so a success with null data sets the
     * detail to null.
     */
    private fun onPromoDetailResult(result: Resource<PromoDetail>) {
        loadingDetail.value = result.isLoading

        if (result.isSuccess) {
            promoDetail.value = result.data
        } else if (result.isError) {
            errorDetail.value = result.errorMessage
        }
    }

    private fun onUsePromoResult(result: Resource<UsePromo>) {
        resourceUsePromo.value = result
    }

    fun clearPromo() {
        promo.value = null
    }

    fun getErrorDetail(): LiveData<ErrorMessage> {
        return errorDetail
    }

    fun getErrorUsePromo(): LiveData<ErrorMessage> {
        return errorUsePromo
    }

    fun getLoadingDetail(): LiveData<Boolean> {
        return loadingDetail
    }

    fun getLoadingUsePromo(): LiveData<Boolean> {
        return loadingUsePromo
    }

    fun getPromoDetail(): LiveData<PromoDetail> {
        return promoDetail
    }

    fun loadPromoDetail() {
        promoRepository.getPromoDetail(PromoDetailRequest(guid))
            .subscribe { result -> onPromoDetailResult(result) }
            .addTo(disposables)
    }

    fun getPromo(): LiveData<UsePromo> {
        return promo
    }

    fun getUsePromoResult(): LiveData<UsePromo> {
        return usePromoResult
    }

    fun usePromo() {
        // The code is null when the detail has not loaded or has failed, and then the request goes
        // out with a null code.
        val code = getPromoDetail().value?.code
        promoRepository.usePromo(UsePromoRequest(code, addressId, expedisiId, paymentId))
            .subscribe { result -> onUsePromoResult(result) }
            .addTo(disposables)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
