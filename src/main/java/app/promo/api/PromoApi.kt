package app.promo.api

import app.network2.ResponseWrapper
import app.promo.request.GetPromoRequest
import app.promo.request.PromoBannerDetailRequest
import app.promo.request.PromoDetailRequest
import app.promo.request.UsePromoRequest
import fu.a_2
import fu.o_2
import kq.e_2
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
    fun getPromoList() : e_2<ResponseWrapper<ArrayList<Banner>>>

    @o_2("Promo/Detail")
    fun getDetail(@a_2 request: PromoDetailRequest) : e_2<ResponseWrapper<PromoDetail>>

    @o_2("Promo/GetList")
    fun getPromoItems(@a_2 request: GetPromoRequest) : e_2<ResponseWrapper<ArrayList<Promo>>>

    @o_2("Promo/DetailPromosi")
    fun getPromoDetail(@a_2 request: PromoBannerDetailRequest) : e_2<ResponseWrapper<BannerDetail>>

    @o_2("Promo/UsePromo")
    fun usePromo(@a_2 request: UsePromoRequest) : e_2<ResponseWrapper<PromoSummary>>

}
