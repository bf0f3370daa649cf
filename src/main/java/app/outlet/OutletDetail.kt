/*
 * Holds one outlet's details as Gson parses them: banner, logo, name, hashtags, a Voucher under
 * the dranoto key, and a list of stores. All are readable but are set only by deserialization. The
 * companion builds JsonObject request parameters, one keyed by outlet number and one for a keyword
 * and location search.
 */
package app.outlet

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import outlet.model.Store
import outlet.model.Voucher

class OutletDetail : Serializable {
    @SerializedName("moutlet_banner_url")
    var bannerUrl: String? = null
        private set
    @SerializedName("dranoto")
    var dranoto: Voucher? = null
        private set
    @SerializedName("hastag")
    var hashtags: ArrayList<String>? = null
        private set
    @SerializedName("moutlet_logo")
    var logoUrl: String? = null
        private set
    @SerializedName("moutlet_name")
    var name: String? = null
        private set
    @SerializedName("moutlet_nou")
    var outletNou: Long? = 0
        private set
    @SerializedName("store")
    var stores: ArrayList<Store>? = null
        private set

    companion object {

        fun byOutletNou(outletNou: Long?): JsonObject {
            val params = JsonObject()
            // The request key is outlet_nou, while the parsed field is read from moutlet_nou.
            params.addProperty("outlet_nou", outletNou)
            return params
        }

        fun buildParams(key: String?, lat: Double?, lng: Double?, address: String?, offset: Int? = 0): JsonObject {
            val params = JsonObject()
            params.addProperty("key", key)
            // Joins lat and lng with a comma, so 1.5 and 2.0 give "1.5,2.0". A null coordinate
            // appears as the text null.
            params.addProperty("current_location", StringBuilder()
                    .append(lat).append(',').append(lng?.toString()).toString())
            params.addProperty("address", address)
            // The offset argument is sent under the page key and defaults to 0.
            params.addProperty("page", offset)
            return params
        }
    }
}
