package app.promo

import json.JsonField
import java.io.Serializable

/**
 * Groups promo code strings with the cashback transactions from one response.
 */
class PromoSummary : Serializable {
    @JsonField("kode_promo")
    var kodePromo: ArrayList<String>? = null
        private set
    @JsonField("cashback")
    var cashback: ArrayList<CashbackTransaction>? = null
        private set
}
