package giftcard.data

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import java.io.Serializable
import java.util.ArrayList

/**
 * e-Gift transaction detail with its header and lines.
 */
class SeltaBexTransaction : Serializable {

    @SerializedName("seltabex_trans_header") private var header: TransactionHeader? = null
    /**
     * detail is nullable, so callers must handle a null list.
     */
    @SerializedName("seltabex_trans_detail") private var detail: ArrayList<TransactionItem>? = null

    fun getHeader(): TransactionHeader? = header
    fun getDetail(): ArrayList<TransactionItem>? = detail

    companion object {
        /** Params for an e-Gift transaction detail request. */
        fun buildIdParams(id: Long): JsonObject {
            val p = JsonObject()
            // This request uses the key "seltabex_id", while the detail request uses
            // "tezgiftcard_id".
            p.addProperty("seltabex_id", id)
            return p
        }
    }
}
