package giftcard.data

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import java.io.Serializable
import java.util.ArrayList

/**
 * e-Gift detail with its message, terms and available features.
 */
class SeltaBexDetail : Serializable {

    @SerializedName("seltabex") private var seltabex: GiftCardItem? = null
    @SerializedName("ezgift_message") private var message: String? = null
    @SerializedName("syarat_ketentuan") private var termsAndConditions: ArrayList<String>? = null
    /**
     * Both lists are nullable, so callers must handle a null list as well as an empty one.
     */
    @SerializedName("fitur_available") private var featureAvailable: ArrayList<Feature>? = null

    fun getGift(): GiftCardItem? = seltabex
    fun getMessage(): String? = message
    fun getTermsAndConditions(): ArrayList<String>? = termsAndConditions
    fun getFeatures(): ArrayList<Feature>? = featureAvailable

    companion object {
        /** Params for an e-Gift detail request. */
        fun buildIdParams(id: Long): JsonObject {
            val p = JsonObject()
            // This request uses the key "tezgiftcard_id", while the transaction detail request
            // uses "seltabex_id".
            p.addProperty("tezgiftcard_id", id)
            return p
        }
    }
}
