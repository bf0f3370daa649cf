package app.home.repository

import app.network3.ApiServices
import app.network3.Resource
import app.network3.SignedHeadersProvider
import app.util.toResourceStream
import com.telvilor.main.model.Dashboard
import com.telvilor.main.model.Teaser
import com.telvilor.main.model.reward.BonusPoint
import com.telvilor.main.model.reward.CheckBonusAvailability
import io.reactivex.Observable
import network.ApiClientFactory

/**
 * The home tab's data. The dashboard is kept after its first successful load, so switching back
 * to the tab shows it without a request; clearCache drops it and the next fetch goes to the
 * network again.
 */
class HomeRepository(
    private val homeApi: HomeApi = ApiClientFactory.createRxRetrofit(
        ApiServices.baseUrl,
        1,
        SignedHeadersProvider()
    ).create(HomeApi::class.java)
) {

    private var dashboard: Dashboard? = null

    fun fetchDasboard(): Observable<Resource<Dashboard>> {
        dashboard?.let { return Observable.just(Resource.success(it)) }
        return homeApi.getDashboard(Dashboard.createRequest(null))
            .toResourceStream()
            .doOnNext { resource ->
                if (resource.isSuccess) {
                    dashboard = resource.data
                }
            }
    }

    fun getFeaturelist(): Observable<Resource<ArrayList<Teaser>>> {
        return homeApi.getFeatureList().toResourceStream()
    }

    /**
     * Claims the daily bonus point with the id the daily check offered (may be null).
     */
    fun issueDailyPoint(bonusId: Long?): Observable<Resource<BonusPoint>> {
        return homeApi.issueBonusPoint(CheckBonusAvailability.createRequest(bonusId)).toResourceStream()
    }

    fun clearCache() {
        dashboard = null
    }
}
