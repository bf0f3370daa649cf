package model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Model untuk data Promo
 *
 * CATATAN UNTUK PEMULA:
 * Class ini merupakan representasi dari objek data yang dikirim oleh Server (JSON).
 * Biasanya digunakan untuk memindahkan data antar-halaman atau menyimpan data sementara.
 *
 * Anotasi @SerializedName digunakan untuk memetakan nama key di JSON (misal "mpromcod_id")
 * ke nama variabel di Kotlin (misal promoId).
 */
open class Promo : Serializable {

    /**
     * Defaults to 0 when the key is absent. Setters are private, so values come only from the JSON
     * mapping.
     */
    @SerializedName(value = "mpromcod_id")
    var promoId: Int = 0
        private set

    /**
     * Private and read only through the isPromoType checks below.
     */
    @SerializedName(value = "mpromcod_promo_type_id")
    private var promoTypeId: Int? = null

    @SerializedName(value = "mpromcod_name")
    var promoName: String? = null
        private set

    @SerializedName(value = "mpromotype_name")
    private var promoTypeName: String? = null

    @SerializedName(value = "mpromcod_code")
    var code: String? = null
        private set

    @SerializedName(value = "mpromcod_cat_id")
    private var categoryId: Int? = null

    @SerializedName(value = "mpromcod_guid")
    var guid: String? = null
        private set

    @SerializedName(value = "mpromcod_banner_url")
    var bannerUrl: String? = null
        private set

    @SerializedName(value = "mpromcod_period_to")
    private var periodTo: String? = null

    /**
     * Only the formatted end date is exposed. The raw periodTo stays private.
     */
    @SerializedName(value = "mpromcod_period_to_format")
    var periodToFormat: String? = null
        private set

    /**
     * Each check is false when the type id is missing from the JSON.
     */
    val isPromoType102: Boolean
        get() {
            return promoTypeId != null && promoTypeId == 102
        }
    val isPromoType103: Boolean
        get() {
            return promoTypeId != null && promoTypeId == 103
        }
    val isPromoType101: Boolean
        get() {
            return promoTypeId != null && promoTypeId == 101
        }

    companion object {

    }

}
