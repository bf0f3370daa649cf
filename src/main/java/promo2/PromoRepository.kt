/*
 * Repository over PromoApi in which each method forwards its request to one API call and converts
 * the result with toResourceStream. It keeps no state and does no caching.
 */
package promo2

import app.promo.api.PromoApi
import app.promo.request.GetPromoRequest
import app.promo.request.PromoBannerDetailRequest
import app.promo.request.PromoDetailRequest
import app.promo.request.UsePromoRequest
import app.util.toResourceStream

class PromoRepository(private val promoService: PromoApi) {
    fun getPromos() = promoService.getPromoList().toResourceStream()

    fun getPromoList(getPromoRequest: GetPromoRequest) = promoService.getPromoItems(getPromoRequest).toResourceStream()

    /**
     * getPromoBannerDetail calls PromoApi.getPromoDetail, while getPromoDetail below calls
     * getDetail, so the names do not line up between the layers.
     */
    fun getPromoBannerDetail(promoBannerDetailRequest: PromoBannerDetailRequest) = promoService.getPromoDetail(promoBannerDetailRequest).toResourceStream()

    fun getPromoDetail(detailRequest: PromoDetailRequest) = promoService.getDetail(detailRequest).toResourceStream()

    fun usePromo(usePromoRequest: UsePromoRequest) = promoService.usePromo(usePromoRequest).toResourceStream()
}
