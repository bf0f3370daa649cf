/*
 * Models a promo entry parsed from JSON and classifies it by its private ref type code, checked
 * against eight constants from 100 to 107. isAvailable builds on those checks: seven of the codes
 * count as available outright, while 106 depends on the extra reward profiling held by
 * AppProfilingManager2. The companion builds the lookup body.
 */
package outlet.model

import app.catalog.AppProfilingManager2
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OutletPromo : Serializable {

    @SerializedName("moutletpromo_outlet_nou")
    private val outletNou: Long = 0

    @SerializedName("moutletpromo_banner_file_url")
    val bannerUrl: String? = null

    @SerializedName("moutletpromo_detail_full_url")
    val detailUrl: String? = null

    @SerializedName("moutletpromo_ref_id")
    val refId: Long? = null

    /**
     * When this is absent it is null, which makes every isPromoType check false, so isAvailable is
     * false too.
     */
    @SerializedName("moutletpromo_ref_type_id")
    private val refTypeId: Int? = null

    @SerializedName("mmerchant_name")
    val merchantName: String? = null


    val isPromoType101: Boolean
        get() = refTypeId != null && promoType101 == refTypeId

    val isPromoType103: Boolean
        get() = refTypeId != null && promoType103 == refTypeId

    val isPromoType104: Boolean
        get() = refTypeId != null && promoType104 == refTypeId

    val isPromoType106: Boolean
        get() = refTypeId != null && promoType106 == refTypeId

    val isPromoType105: Boolean
        get() = refTypeId != null && promoType105 == refTypeId

    val isPromoType100: Boolean
        get() = refTypeId != null && promoType100 == refTypeId

    val isPromoType107: Boolean
        get() = refTypeId != null && promoType107 == refTypeId

    val isPromoType102: Boolean
        get() = refTypeId != null && promoType102 == refTypeId

    /**
     * Codes 100–105 except 106, plus 107, give true. For 106 the result depends on profiling. Any
     * other code, such as 108, or a null code gives false. For example, 103 is true, and 106 with
     * inactive profiling is false.
     */
    val isAvailable: Boolean
        get() {
            if (refTypeId != null) {
                if (isPromoType100 || isPromoType101
                        || isPromoType102 || isPromoType103
                        || isPromoType104 || isPromoType105
                        || isPromoType107) {
                    return true
                } else if (isPromoType106) {
                    // The profiling getter is called twice: once for the null check and once to
                    // read isActive.
                    if (AppProfilingManager2.getExtraRewardProfiling() != null
                            && AppProfilingManager2.getExtraRewardProfiling()?.isActive!!) {
                        return true
                    }
                }
            }
            return false
        }

    companion object OutletPromoQuery {

        private const val promoType100: Int = 100
        private const val promoType101: Int = 101
        private const val promoType102: Int = 102
        private const val promoType103: Int = 103
        private const val promoType104: Int = 104
        private const val promoType105: Int = 105
        private const val promoType106: Int = 106
        private const val promoType107: Int = 107

        /**
         * Unlike the other builders, this takes the number as a String. A null value is stored as
         * JSON null.
         */
        fun queryByNou(nou: String?): JsonObject {
            return JsonObject().apply {
                addProperty("moutletpromo_nou", nou)
            }
        }
    }

}
