package app.home.repository

import app.network2.ResponseWrapper
import com.google.gson.JsonObject
import com.telvilor.main.model.Dashboard
import com.telvilor.main.model.Teaser
import com.telvilor.main.model.reward.BonusPoint
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The home screen's calls: the dashboard (banners, outlets, promos, unread count), the feature
 * teasers and the daily bonus claim.
 */
interface HomeApi {

    /**
     * Body of Dashboard.createRequest: {"current_location": "lat,lng"} or {}.
     */
    @POST("Dashboard/GetDashboard")
    fun getDashboard(@Body request: JsonObject): Observable<ResponseWrapper<Dashboard>>

    @POST("Feature/GetListFeature")
    fun getFeatureList(): Observable<ResponseWrapper<ArrayList<Teaser>>>

    /**
     * Body of CheckBonusAvailability.createRequest: {"tbonuspoint_id"}.
     */
    @POST("Card/IssueBonusPoint")
    fun issueBonusPoint(@Body request: JsonObject): Observable<ResponseWrapper<BonusPoint>>
}
