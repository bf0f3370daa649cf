package model2

import co.JsonField

/**
 * Promo plus the total promo amount, which is 0 when missing.
 */
class PromoSummary : Promo() {

    @JsonField(value = "total_promo_amount")
    var totalPromoAmount: Long = 0L
        private set

    @JsonField(value = "message_text")
    private var messageText: String? = null

}
