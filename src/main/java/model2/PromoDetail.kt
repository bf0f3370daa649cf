package model2

import co.JsonField

/**
 * Adds a description, minimum purchase and notes to Promo. Each is null when absent.
 */
class PromoDetail : Promo() {

    @JsonField(value = "mpromcod_desc")
    var promoDesc: String? = null
        private set

    @JsonField(value = "mpromcod_min_purchase")
    var minPurchase: Int? = null
        private set

    @JsonField(value = "mpromcod_snk")
    var promoNotes: ArrayList<String>? = null
        private set

}
