/*
 * Holds the promo codes as strings and the cashback results as CashbackTransaction entries, both
 * filled by Gson.
 */
package app.promo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PromoSummary : Serializable {
    @SerializedName("kode_promo")
    var kodePromo: ArrayList<String>? = null
        private set
    @SerializedName("cashback")
    var cashback: ArrayList<CashbackTransaction>? = null
        private set
}
