/*
 * Adds total_promo_amount, which is 0 when absent, to Promo, plus a messageText with no public
 * getter.
 */
package model2

import com.google.gson.annotations.SerializedName

class PromoSummary : Promo() {

    @SerializedName(value = "total_promo_amount")
    var totalPromoAmount: Long = 0L
        private set

    @SerializedName(value = "message_text")
    private var messageText: String? = null

}
