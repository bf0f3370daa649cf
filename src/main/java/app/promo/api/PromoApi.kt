/*
 * Declares the promo endpoints for Retrofit. Every call is a POST to a path relative to the
 * Retrofit base URL and returns an RxJava Observable of the server's ResponseWrapper, which needs
 * an RxJava call adapter in the Retrofit setup.
 */
package app.promo.api

import app.network2.ResponseWrapper
import app.promo.request.GetPromoRequest
import app.promo.request.PromoBannerDetailRequest
import app.promo.request.PromoDetailRequest
import app.promo.request.UsePromoRequest
import retrofit2.http.Body
import retrofit2.http.POST
import io.reactivex.Observable
import model2.Banner
import model2.BannerDetail
import model2.Promo
import model2.PromoDetail
import model2.PromoSummary

import java.util.ArrayList

interface PromoApi {

    /**
     * The only call without a request body; it returns promotion banners, not Promo items.
     */
    @POST("Promo/ListPromosi")
    fun getPromoList() : Observable<ResponseWrapper<ArrayList<Banner>>>

    @POST("Promo/Detail")
    fun getDetail(@Body request: PromoDetailRequest) : Observable<ResponseWrapper<PromoDetail>>

    @POST("Promo/GetList")
    fun getPromoItems(@Body request: GetPromoRequest) : Observable<ResponseWrapper<ArrayList<Promo>>>

    @POST("Promo/DetailPromosi")
    fun getPromoDetail(@Body request: PromoBannerDetailRequest) : Observable<ResponseWrapper<BannerDetail>>

    /**
     * Unlike the other calls, this one applies a promo, and it returns a PromoSummary.
     */
    @POST("Promo/UsePromo")
    fun usePromo(@Body request: UsePromoRequest) : Observable<ResponseWrapper<PromoSummary>>

}
