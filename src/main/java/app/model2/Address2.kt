/*
 * Serializable address record mapped by Gson through the SerializedName keys; it is open so
 * DetailedAddress can add finer fields on top of these six.
 */
package app.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class Address2 : Serializable {
    @SerializedName("address_id")
    var addressId = 0
    @SerializedName("address_name")
    var addressName: String? = null

    @SerializedName("receiver_name")
    var receiverName: String? = null

    @SerializedName("receiver_mobile")
    var receiverMobile: String? = null

    @SerializedName("address")
    var address: String? = null

    @SerializedName("address_is_default")
    var addressIsDefault = false
}
