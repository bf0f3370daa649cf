package app.merchant

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network2.ErrorMessage2
import app.network3.ApiClient
import app.network3.toLogoutAware
import outlet.model.OutletPromo

/**
 * Holds the promo of the outlet promo detail screen: the one handed over in the intent, or the one
 * fetched by its deals id (Outlet/GetOutletPromo).
 */
class OutletPromoDetailViewModel : ViewModel() {

    private val loading = MutableLiveData<Boolean>()
    private val promos = MutableLiveData<ArrayList<OutletPromo>?>()
    private val error = MutableLiveData<ErrorMessage2>()

    private var promo: OutletPromo? = null
    private var dealsId: String? = null

    fun isLoading(): LiveData<Boolean> = loading

    fun promoList(): LiveData<ArrayList<OutletPromo>?> = promos

    fun errorState(): LiveData<ErrorMessage2> = error

    fun currentPromo(): OutletPromo? = promo

    /** Reads the promo or its deals id from the extras that OutletPromoDetailActivity's intents carry. */
    fun readExtras(extras: Bundle) {
        promo = extras.getSerializable("OutletPromoDetailActivity.outletpromo") as OutletPromo?
        dealsId = extras.getString("OutletPromoDetailActivity.dealsId")
    }

    fun fetchPromo() {
        ApiClient.getUserService()
            .getOutletPromoResult(OutletPromo.queryByNou(dealsId))
            .toLogoutAware()
            .onStart { loading.value = true }
            .onFinish { loading.value = false }
            .onSuccess { result, _ ->
                promo = result.firstOrNull()
                promos.value = result
            }
            .onError { error.value = it }
            .execute()
    }

    fun retry() = fetchPromo()
}
