/*
 * Holds one notification setting of a customer as Gson reads it. The type fields come from keys
 * with a different prefix than the rest, and isEnabled stays false when its key is absent.
 */
package app.customer

import com.google.gson.annotations.SerializedName

class CustomerNotification {

    @SerializedName("mcustnotification_id")
    var id = 0

    @SerializedName("mcustnotification_customer_id")
    var customerId = 0

    @SerializedName("mcustnotification_firebasetypegroup_id")
    var typeGroupId = 0

    @SerializedName("mfirebasetypegroup_code")
    var typeCode: String? = null

    @SerializedName("mfirebasetypegroup_name")
    var typeName: String? = null

    @SerializedName("mfirebasetypegroup_desc")
    var typeDesc: String? = null

    @SerializedName("mcustnotification_is_enable")
    var isEnabled = false
}
