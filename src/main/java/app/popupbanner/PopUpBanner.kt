package app.popupbanner

import java.io.Serializable

/**
 * The marketing pop-up banner of the home screen (Dashboard/PopUpBannerMarketing): its image, and
 * the id and type of what a tap on it opens (BannerMarketingDialog: type 100 an e-voucher, 101 an
 * outlet promo, 102 a promo code).
 */
class PopUpBanner : Serializable {
    var id: Long? = null
    var type: Int? = null
    var image: String? = null
}
