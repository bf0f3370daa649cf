/*
 * Holds one promo or cashback row as Gson reads it, and exposes promoCode and amount again under
 * title, name, kodePromo and discount, so each reader sees the same values. The companion builds
 * the request that names one row by tcb_id plus unique_code, and exposes three fixed type codes.
 */
package app.promo

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PromoItem : Serializable {
    @SerializedName("tcb_id")
    var tcbId: Int = 0
        private set
    @SerializedName("promo_code")
    var promoCode: String? = null
        private set
    @SerializedName("amount")
    var amount: Int? = null
        private set
    @SerializedName("promo_type")
    var promoType: Int = 0
        private set
    @SerializedName("promo_desc")
    var promoDesc: String? = null
        private set
    @SerializedName("promo_type_name")
    private var promoTypeName: String? = null
    @SerializedName("percentage")
    private var percentage: Double? = 0.0

    /** The promo code, as the title of its row. */
    val title: String? get() = promoCode

    /** The promo code and its discount under the names the game confirmation screen reads. */
    val name: String? get() = promoCode
    val kodePromo: String? get() = promoCode
    /**
     * Returns amount as it is, so it is null whenever the amount key was absent.
     */
    val discount: Int? get() = amount

    companion object PromoItemFactory {
        /**
         * The type codes are 100, 101 and 102; they are read through promoTypeA, promoTypeB and
         * promoTypeC, which have no setters.
         */
        private val TYPE_A = 100
        private val TYPE_B = 101
        private val TYPE_C = 102

        fun buildRequest(tcbId: Int?, uniqueCode: String?) : JsonObject {
            val request = JsonObject()
            request.addProperty("tcb_id", tcbId)
            request.addProperty("unique_code", uniqueCode)

            return request
        }

        val promoTypeA: Int
            get() = TYPE_A

        val promoTypeB: Int
            get() = TYPE_B

        val promoTypeC: Int
            get() = TYPE_C

    }
}
