package app.model2

import json.JsonField
import java.io.Serializable

/**
 * Open so DetailedAddress can extend it; addressId stays 0 until the JSON supplies one.
 */
open class Address2 : Serializable {
    @JsonField("address_id")
    var addressId = 0
    @JsonField("address_name")
    var addressName: String? = null

    @JsonField("receiver_name")
    var receiverName: String? = null

    @JsonField("receiver_mobile")
    var receiverMobile: String? = null

    @JsonField("address")
    var address: String? = null

    @JsonField("address_is_default")
    var addressIsDefault = false
}
