/*
 * Holds the result of a promo lookup as two PromoItem lists, promo and cashback, which all joins
 * into one list. The companion builds the query body for that lookup.
 */
package app.promo

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PromoResponse : Serializable {
    @SerializedName("promo")
    var promo: ArrayList<PromoItem>? = null
        private set
    @SerializedName("cashback")
    var cashback: ArrayList<PromoItem>? = null
        private set

    /**
     * Builds a new list on each read, with promo entries before cashback entries, and skips a
     * missing list. For example, 2 promo and 1 cashback give 3 items, the cashback one last. If
     * both are null, the list is empty, and changing it never touches the stored lists.
     */
    val all: ArrayList<PromoItem> get() {
        val data = ArrayList<PromoItem>()
        if (promo != null) data.addAll(promo!!)
        if (cashback != null) data.addAll(cashback!!)

        return data
    }

    companion object PromoQueryFactory {
        /**
         * Every argument is written even when null, as JSON null.
         */
        fun buildRequest(promoCode: String?, fiturCode: String?, productId: Long?, paymentType: Int?, qty: Long?, uniqueCode: String?) : JsonObject {
            val request = JsonObject()
            request.addProperty("promo_code", promoCode)
            request.addProperty("fitur_code", fiturCode)
            request.addProperty("product_id", productId)
            request.addProperty("payment_type", paymentType)
            request.addProperty("qty", qty)
            request.addProperty("unique_code", uniqueCode)

            return request
        }

    }
}
