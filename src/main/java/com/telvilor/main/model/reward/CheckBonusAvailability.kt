/*
 * Serializable Gson model telling whether a bonus point is available, with a factory for a request
 * body that asks about one bonus point id.
 */
package com.telvilor.main.model.reward

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import java.io.Serializable

class CheckBonusAvailability : Serializable {

    @SerializedName("mpointcampagin_id")
    var id: Long = 0

    @SerializedName("tbonus_point_id")
    var bonusId: Long = 0

    @SerializedName("point")
    var point: String? = null

    @SerializedName("is_bonus_point_available")
    var isAvailable = false

    @SerializedName("animation")
    var animation: String? = null

    companion object {
        fun createRequest(pointId: Long?): JsonObject {
            val `object` = JsonObject()
            // A null pointId is stored as a JSON null under this key rather than being left out.
            `object`.addProperty("tbonuspoint_id", pointId)
            return `object`
        }
    }
}
