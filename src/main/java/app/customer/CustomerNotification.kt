package app.customer

import json.JsonField

/**
 * Fields keep these defaults until assigned: ids 0, text null, isEnabled false.
 */
class CustomerNotification {

    @JsonField("mcustnotification_id")
    var id = 0

    @JsonField("mcustnotification_customer_id")
    var customerId = 0

    @JsonField("mcustnotification_firebasetypegroup_id")
    var typeGroupId = 0

    @JsonField("mfirebasetypegroup_code")
    var typeCode: String? = null

    @JsonField("mfirebasetypegroup_name")
    var typeName: String? = null

    @JsonField("mfirebasetypegroup_desc")
    var typeDesc: String? = null

    @JsonField("mcustnotification_is_enable")
    var isEnabled = false
}
