package app.promo.api

import app.network2.ResponseWrapper
import app.promo.request.GetPromoRequest
import app.promo.request.PromoBannerDetailRequest
import app.promo.request.PromoDetailRequest
import app.promo.request.UsePromoRequest
import fu.a_2
import fu.o_2
import io.reactivex.Observable
import model2.Banner
import model2.BannerDetail
import model2.Promo
import model2.PromoDetail
import model2.PromoSummary

import java.util.ArrayList

/**
 * Each call posts to one path under Promo/ and gets its result inside ResponseWrapper. Banners
 * come from getPromoList; Promo items come from getPromoItems.
 */
interface PromoApi {

    @o_2("Promo/ListPromosi")
    fun getPromoList() : Observable<ResponseWrapper<ArrayList<Banner>>>

    @o_2("Promo/Detail")
    fun getDetail(@a_2 request: PromoDetailRequest) : Observable<ResponseWrapper<PromoDetail>>

    @o_2("Promo/GetList")
    fun getPromoItems(@a_2 request: GetPromoRequest) : Observable<ResponseWrapper<ArrayList<Promo>>>

    @o_2("Promo/DetailPromosi")
    fun getPromoDetail(@a_2 request: PromoBannerDetailRequest) : Observable<ResponseWrapper<BannerDetail>>

    @o_2("Promo/UsePromo")
    fun usePromo(@a_2 request: UsePromoRequest) : Observable<ResponseWrapper<PromoSummary>>

}
