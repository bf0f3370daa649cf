/*
 * Adds a description, a minimum purchase and the mpromcod_snk string list to Promo. Each stays
 * null when its key is absent.
 */
package model2

import com.google.gson.annotations.SerializedName

class PromoDetail : Promo() {

    @SerializedName(value = "mpromcod_desc")
    var promoDesc: String? = null
        private set

    @SerializedName(value = "mpromcod_min_purchase")
    var minPurchase: Int? = null
        private set

    @SerializedName(value = "mpromcod_snk")
    var promoNotes: ArrayList<String>? = null
        private set

}
