package giftcard.data

import co.c_2
import com.google.gson.JsonObject
import java.io.Serializable

/**
 * e-Gift outlet item.
 */
class SeltaBexOutlet : Serializable {

    @c_2("tezgiftcard_moutlet_name") private var name: String? = null
    @c_2("tezgiftcard_moutlet_logo") private var logo: String? = null
    @c_2("tezgiftcard_moutlet_nou") private var nou: Long? = 0L
    @c_2("tezgiftcard_mezgiftcardd_url") private var url: String? = null
    @c_2("is_new_seltabex") private var isNew: Boolean? = false
    @c_2("balance") private var balance: Double? = 0.0
    /**
     * qty starts as null, not 0, so getQty can return null.
     */
    @c_2("qty") private var qty: Int? = null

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
            // The page size is fixed at 10 rows, and page is sent exactly as given.
            p.addProperty("row_per_page", 10)
            return p
        }

        /** Params for a paginated e-Gift outlet list filtered by a feature code. */
        fun buildFilteredParams(page: Int, feature: Int?): JsonObject {
            val p = JsonObject()
            p.addProperty("page", page)
            p.addProperty("row_per_page", 10)
            // A null feature still adds the key, with a JSON null value, because Gson turns a null
            // Number into JsonNull.
            p.addProperty("fitur_code", feature)
            return p
        }
    }
}
