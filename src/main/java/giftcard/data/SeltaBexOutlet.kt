/*
 * Maps one outlet entry of the e-Gift outlet list and builds the JSON request bodies for fetching
 * that list page by page, optionally narrowed to one feature code. Both builders fix the page size
 * at 10 and take the page number as given.
 */
package giftcard.data

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import java.io.Serializable

/**
 * e-Gift outlet item.
 */
class SeltaBexOutlet : Serializable {

    @SerializedName("tezgiftcard_moutlet_name") private var name: String? = null
    @SerializedName("tezgiftcard_moutlet_logo") private var logo: String? = null
    @SerializedName("tezgiftcard_moutlet_nou") private var nou: Long? = 0L
    @SerializedName("tezgiftcard_mezgiftcardd_url") private var url: String? = null
    /**
     * isNew and balance default to false and 0.0, but qty defaults to null, so callers of getQty
     * must handle null.
     */
    @SerializedName("is_new_seltabex") private var isNew: Boolean? = false
    @SerializedName("balance") private var balance: Double? = 0.0
    @SerializedName("qty") private var qty: Int? = null

    fun getOutletName(): String? = name
    fun getOutletLogo(): String? = logo
    fun getOutletNou(): Long? = nou
    fun getOutletUrl(): String? = url
    fun getQty(): Int? = qty
    fun getIsNewSeltabex(): Boolean? = isNew
    fun getBalance(): Double? = balance

    companion object {
        /** Params for a paginated e-Gift outlet list. */
        fun buildPageParams(page: Int): JsonObject {
            val p = JsonObject()
            p.addProperty("page", page)
            p.addProperty("row_per_page", 10)
            return p
        }

        /** Params for a paginated e-Gift outlet list filtered by a feature code. */
        fun buildFilteredParams(page: Int, feature: Int?): JsonObject {
            val p = JsonObject()
            p.addProperty("page", page)
            p.addProperty("row_per_page", 10)
            // addProperty stores a null Number as JSON null, so a null feature still sends the
            // "fitur_code" key, with a null value.
            p.addProperty("fitur_code", feature)
            return p
        }
    }
}
