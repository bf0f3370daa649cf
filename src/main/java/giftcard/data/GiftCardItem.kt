package giftcard.data

import app.util.formatWithPattern
import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import java.io.Serializable

/**
 * E-Gift card item with its outlet, balance and dates.
 */
class GiftCardItem : Serializable {

    /**
     * issuedDate, expiryDate and outletNou are not readable from outside; expiryDate is read only
     * through getExpiryDateText.
     */
    @SerializedName("tezgiftcard_id") var giftCardId: Long? = 0L
        private set
    @SerializedName("tezgiftcard_code") var code: String? = null
        private set
    @SerializedName("tezgiftcard_mgiftstat_id") var statusId: Int? = 0
        private set
    @SerializedName("tezgiftcard_issueddate") private var issuedDate: Long? = 0L
    @SerializedName("tezgiftcard_expdate") private var expiryDate: Long? = 0L
    @SerializedName("tezgiftcard_balance") var balance: Double? = 0.0
        private set
    @SerializedName("tezgiftcard_moutlet_nou") private var outletNou: Long? = 0L
    @SerializedName("tezgiftcard_moutlet_logo") var outletLogo: String? = null
        private set
    @SerializedName("tezgiftcard_moutlet_name") var outletName: String? = null
        private set
    @SerializedName("tezgiftcard_mezgiftcardd_url") var url: String? = null
        private set

    /**
     * This returns null only when expiryDate is null. The default 0L is not null, so it is still
     * formatted. The pattern here is dd/MM/yyyy, while GiftCard uses dd MMMM yyyy.
     */
    fun getExpiryDateText(): String? = expiryDate?.let { formatWithPattern(it, "dd/MM/yyyy") }

    companion object {
        /** Params for a paginated e-Gift card list. */
        fun buildPageParams(page: Int): JsonObject {
            val p = JsonObject()
            p.addProperty("page", page)
            // The page size is fixed at 10 rows.
            p.addProperty("row_per_page", 10)
            return p
        }

        /** Params for a paginated e-Gift card list of one outlet. */
        fun buildOutletParams(outletNou: Long?, page: Int): JsonObject {
            val p = JsonObject()
            // A null outletNou still adds the key, with a JSON null value, so the request is not
            // narrowed to any outlet value.
            p.addProperty("outlet_nou", outletNou)
            p.addProperty("page", page)
            p.addProperty("row_per_page", 10)
            return p
        }
    }
}
