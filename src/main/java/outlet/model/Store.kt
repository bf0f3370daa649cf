/*
 * Models a store as parsed from JSON, including nested other stores, deal items, opening hours and
 * its outlet, so one response can carry a tree of related objects. distanceText turns the server's
 * distance into a label. The companion builds request bodies and adds current_location only when a
 * Location is passed.
 */
package outlet.model

import android.location.Location
import app.util.formatCurrency
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Store : Serializable {

    @SerializedName("mstore_other_store")
    val otherStores: ArrayList<Store>? = null

    @SerializedName("mstore_deals")
    val deals: ArrayList<OutletItem>? = null

    @SerializedName("remaining_qty")
    val remainingQty: Long = 0

    @SerializedName("mstore_nou")
    val nou: Long = 0

    @SerializedName("mstore_id")
    private val id: String? = null

    @SerializedName("mstore_name")
    val name: String? = null

    @SerializedName("mstore_address")
    val address: String? = null

    @SerializedName("mstore_city")
    private val city: String? = null

    @SerializedName("mstore_province")
    private val province: String? = null

    @SerializedName("mstore_phone")
    val phone: String? = null

    @SerializedName("mstore_logo_url")
    val logoUrl: String? = null

    @SerializedName("mstore_banner_url")
    val bannerUrl: String? = null

    @SerializedName("latitude")
    val latitude: Double = 0.toDouble()

    @SerializedName("longitude")
    val longitude: Double = 0.toDouble()

    /**
     * distanceText treats this value as meters: it shows it directly or divides it by 1000 for
     * kilometers.
     */
    @SerializedName("jarak")
    val distance: Double = 0.toDouble()

    @SerializedName("mstore_outlet_detail")
    val outlet: Outlet? = null

    @SerializedName("mstore_hours")
    val hours: ArrayList<StoreHours>? = null

    @SerializedName("total_all_store")
    val totalAllStore: Int = 0

    /**
     * This is nullable: a JSON null replaces the false default with null.
     */
    @SerializedName("is_search_store")
    val isSearchStore: Boolean? = false

    /**
     * For example, a distance of 50 gives formatCurrency(50) followed by "m", and 2500 gives
     * formatCurrency(2.5) followed by "km".
     */
    val distanceText: String
        get() = if (this.distance < 99) { // below 99, shown in meters
            formatCurrency(distance) + "m"
        } else {
            formatCurrency(distance / 1000) + "km"
        }

    companion object StoreQuery {
        /**
         * A null outlet still yields a body, with outlet_nou set to JSON null.
         */
        fun queryByOutlet(outlet: Outlet?): JsonObject {
            return JsonObject().apply {
                addProperty("outlet_nou", outlet?.nou)
            }
        }

        fun queryByOutletNou(outletNou: Long?, location: Location?): JsonObject {
            return JsonObject().apply {
                addProperty("outlet_nou", outletNou)
                // Adds the coordinates as one "latitude,longitude" string, only when a Location is
                // given.
                location?.let { addProperty("current_location", "${it.latitude},${it.longitude}") }
            }
        }

        /**
         * With a null Location this returns an empty JsonObject.
         */
        fun queryNearby(location: Location?): JsonObject {
            return JsonObject().apply {
                location?.let { addProperty("current_location", "${it.latitude},${it.longitude}") }
            }
        }

        /**
         * Unlike queryByOutletNou, the store id here is a non-null Long, so mstore_nou is always a
         * number.
         */
        fun queryByStoreNou(storeNou: Long, location: Location?): JsonObject {
            return JsonObject().apply {
                addProperty("mstore_nou", storeNou)
                location?.let { addProperty("current_location", "${it.latitude},${it.longitude}") }
            }
        }
    }

}
