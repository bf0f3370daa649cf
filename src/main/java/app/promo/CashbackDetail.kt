/*
 * Holds one cashback entry as Gson reads it from the mcb_-prefixed JSON keys. The setters are
 * private, so only deserialization fills the fields. The companion builds the request body that
 * asks for one entry by its mcb_id.
 */
package app.promo

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CashbackDetail : Serializable {
    @SerializedName("mcb_id")
    private var id: Long? = null
    @SerializedName("mcb_name")
    var name: String? = null
        private set
    @SerializedName("mcb_banner_promo")
    var bannerPromo: String? = null
        private set
    @SerializedName("mcb_promo_code")
    var promoCode: String? = null
        private set
    @SerializedName("mcb_period_to")
    var periodTo: Long? = null
        private set
    @SerializedName("mcb_tnc")
    var tnc: ArrayList<String>? = null
        private set
    @SerializedName("promo_category")
    var promoCategory: String? = null
        private set
    @SerializedName("mfitur_code")
    var fiturCode: String? = null
        private set

    companion object VoucherDetailFactory {
        /**
         * Writes id under the same mcb_id key the response uses; a null id is sent as JSON null,
         * not dropped.
         */
        fun buildRequest(id: Long?): JsonObject {
            val request = JsonObject()
            request.addProperty("mcb_id", id)

            return request
        }
    }
}
