/*
 * Maps one row of the e-Gift transaction history and builds the paged request body for it, with an
 * optional date range. The readable fields have public getters and private setters, so outside
 * code can read them but only deserialisation or this class can set them.
 */
package giftcard.data

import app.util.formatWithPattern
import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import java.io.Serializable
import java.util.Date

/**
 * A single item of the e-Gift transaction history.
 */
class TransactionHistory : Serializable {

    @SerializedName("tezgiftcard_id") private var giftCardId: Long? = 0L
    @SerializedName("tezgiftcard_code") var code: String? = null
        private set
    @SerializedName("tezgift_date") var date: Long? = 0L
        private set
    @SerializedName("tezgift_docno") var docNo: String? = null
        private set
    @SerializedName("tezgift_fitur_trx_name") var trxName: String? = null
        private set
    @SerializedName("tezgift_mezgiftcardstat_id") var statusId: Int? = 0
        private set
    @SerializedName("tezgiftblast_amount") var amount: Double? = 0.0
        private set
    @SerializedName("moutlet_name") var outletName: String? = null
        private set
    /**
     * The balance arrives as a String here, while the amount is a Double.
     */
    @SerializedName("balance") var balance: String? = null
        private set

    companion object {
        /** Params for a paginated e-Gift transaction history request. */
        fun buildHistoryParams(startDate: Date?, endDate: Date?, page: Int): JsonObject {
            val p = JsonObject()
            // A null date still sends "date_from" or "date_to" with a JSON null value, since
            // addProperty stores a null String as JSON null; a set date is formatted with
            // "yyyy-MM-dd".
            p.addProperty("date_from", startDate?.let { formatWithPattern(it, "yyyy-MM-dd") })
            p.addProperty("date_to", endDate?.let { formatWithPattern(it, "yyyy-MM-dd") })
            p.addProperty("page", page)
            // The page size is fixed at 10, as in the other list requests.
            p.addProperty("row_per_page", 10)
            return p
        }
    }
}
