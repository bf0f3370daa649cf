/*
 * Holds one cashback voucher from a list result, filled by Gson through private setters. The
 * companion builds the paged query for such a list, keyed by fitur_code and product_id.
 */
package app.promo

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CashbackVoucher : Serializable {
    @SerializedName("mcb_id")
    var id: Long? = null
        private set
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

    companion object VoucherQueryFactory {
        fun buildRequest(fiturCode: String?, productId: Long?, page: Int?): JsonObject {
            val request = JsonObject()
            request.addProperty("fitur_code", fiturCode)
            request.addProperty("product_id", productId)
            request.addProperty("page", page)
            // The page size is fixed here at 10 rows, so callers choose only the page; a null page
            // is sent as JSON null.
            request.addProperty("row_per_page", 10)

            return request
        }
    }
}
