package app.promo

import com.google.gson.JsonObject
import json.JsonField
import java.io.Serializable

class CashbackDetail : Serializable {
    @JsonField("mcb_id")
    private var id: Long? = null
    @JsonField("mcb_name")
    var name: String? = null
        private set
    @JsonField("mcb_banner_promo")
    var bannerPromo: String? = null
        private set
    @JsonField("mcb_promo_code")
    var promoCode: String? = null
        private set
    @JsonField("mcb_period_to")
    var periodTo: Long? = null
        private set
    @JsonField("mcb_tnc")
    var tnc: ArrayList<String>? = null
        private set
    @JsonField("promo_category")
    var promoCategory: String? = null
        private set
    @JsonField("mfitur_code")
    var fiturCode: String? = null
        private set

    companion object VoucherDetailFactory {
        /**
         * The detail request carries only "mcb_id", and a null id is sent as JSON null.
         */
        fun buildRequest(id: Long?): JsonObject {
            val request = JsonObject()
            request.addProperty("mcb_id", id)

            return request
        }
    }
}
