/*
 * Lists promos, optionally filtered by a code, and applies a chosen promo with the address,
 * shipping and payment ids of the order. loadPromo feeds onPromoResult, which writes the loading,
 * data and error holders for the list. usePromo stores each Resource in resourceUsePromo, and
 * switchMap views derive loading, error and result from it. The selected promo lives in a
 * MediatorLiveData that starts as initialPromo, can be set by setPromo, and also takes the values
 * of usePromoResult. Both flows share one CompositeDisposable, which onCleared clears.
 */
package promo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import livedata.Transformations
import androidx.lifecycle.ViewModel
import app.network2.ErrorMessage
import app.network3.Resource
import app.promo.request.GetPromoRequest
import app.promo.request.UsePromoRequest
import app.rx.extensions.addTo
import io.reactivex.disposables.CompositeDisposable
import app.util2.SingleLiveEvent
import model2.Promo
import model2.PromoSummary as UsePromo
import promo2.PromoRepository

class PromoViewModel(
        initialPromo: UsePromo?,
        private val addressId: Int?,
        initialExpedisiId: Int?,
        private val paymentId: Int?,
        private val promoRepository: PromoRepository
) : ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * The value is wrapped in LiveData so the UI can observe it. No method in this class writes it
     * after construction, and usePromo reads its current value.
     */
    private val expedisiId = MutableLiveData<Int>().apply { value = initialExpedisiId }
    /**
     * As a MediatorLiveData it only receives usePromoResult values while it has an active
     * observer. A successful use therefore updates the selected promo only if something is
     * observing getPromo.
     */
    private val promo = MediatorLiveData<UsePromo>()
    private val promos = MutableLiveData<ArrayList<Promo>>()
    private val loadingPromo = MutableLiveData<Boolean>()
    private val errorPromo = SingleLiveEvent<ErrorMessage>()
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

    init {
        promo.value = initialPromo
        // Every value that usePromoResult emits replaces the selected promo. This includes null,
        // which comes from a success whose data is null.
        promo.addSource(usePromoResult) { promoSummary ->
            updatePromo(promoSummary)
        }
    }

    private fun updatePromo(promoSummary: UsePromo?) {
        promo.value = promoSummary
    }

    private fun toLoadingLiveData(result: Resource<UsePromo>): LiveData<Boolean> {
        val liveData = MutableLiveData<Boolean>()
        liveData.value = result.isLoading
        return liveData
    }

    private fun toErrorLiveData(result: Resource<UsePromo>): LiveData<ErrorMessage> {
        val liveData = SingleLiveEvent<ErrorMessage>()
        if (result.isError) {
            liveData.value = result.errorMessage
        }
        return liveData
    }

    /**
     * Sets a value only on success; for loading and error Resources the returned holder stays
     * empty.
     */
    private fun toUsePromoLiveData(result: Resource<UsePromo>): LiveData<UsePromo> {
        val liveData = MutableLiveData<UsePromo>()
        if (result.isSuccess) {
            liveData.value = result.data
        }
        return liveData
    }

    /**
     * There is no null check here, so a success with null data sets the list to null.
     */
    private fun onPromoResult(result: Resource<ArrayList<Promo>>) {
        loadingPromo.value = result.isLoading

        if (result.isSuccess) {
            promos.value = result.data
        } else if (result.isError) {
            errorPromo.value = result.errorMessage
        }
    }

    private fun onUsePromoResult(result: Resource<UsePromo>) {
        resourceUsePromo.value = result
    }

    fun getAddressId(): Int? {
        return addressId
    }

    fun getErrorPromo(): LiveData<ErrorMessage> {
        return errorPromo
    }

    fun getErrorUsePromo(): LiveData<ErrorMessage> {
        return errorUsePromo
    }

    fun getExpedisiId(): LiveData<Int> {
        return expedisiId
    }

    fun getLoadingPromo(): LiveData<Boolean> {
        return loadingPromo
    }

    fun getLoadingUsePromo(): LiveData<Boolean> {
        return loadingUsePromo
    }

    fun getPaymentId(): Int? {
        return paymentId
    }

    fun getPromos(): LiveData<ArrayList<Promo>> {
        return promos
    }

    fun getPromo(): LiveData<UsePromo> {
        return promo
    }

    fun getUsePromoResult(): LiveData<UsePromo> {
        return usePromoResult
    }

    fun setPromo(promoSummary: UsePromo?) {
        promo.value = promoSummary
    }

    fun loadPromo(code: String?) {
        promoRepository.getPromoList(GetPromoRequest(code))
            .subscribe { result -> onPromoResult(result) }
            .addTo(disposables)
    }

    fun usePromo(code: String) {
        // An empty code returns without a request, so it produces no loading state and no error.
        if (code.isEmpty()) {
            return
        }

        promoRepository.usePromo(
            UsePromoRequest(code, addressId, expedisiId.value, paymentId)
        )
            .subscribe { result -> onUsePromoResult(result) }
            .addTo(disposables)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
