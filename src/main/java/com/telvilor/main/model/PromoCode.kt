/*
 * Holds a promo code entry from JSON, with its descriptions, membership and migration flags, and
 * old card design URL. It also builds the request that submits a code together with a mobile
 * number.
 */
package com.telvilor.main.model

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject

class PromoCode {

    @SerializedName("mprogramecard_id")
    private var id: Int = 0

    @SerializedName("mprogramecard_code")
    var code: String? = null

    @SerializedName("mprogramecard_short_description")
    var description: String? = null

    @SerializedName("mprogramecard_description")
    var longDescription: String? = null

    @SerializedName("mprogramecard_is_have_membership")
    var isHaveMemberShip: Boolean = false

    @SerializedName("mprogramecard_is_member_migration")
    var isMemberMigration: Boolean = false

    @SerializedName("mprogramecard_old_card_design_url")
    var oldCardDesignUrl: String? = null

    companion object {
        /**
         * Both values are sent as given. Gson writes a null mobileNumber as JSON null.
         */
        fun createRequest(code: String, mobileNumber: String?): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("code", code)
            jsonObject.addProperty("mobile_number", mobileNumber)
            return jsonObject
        }
    }
}
