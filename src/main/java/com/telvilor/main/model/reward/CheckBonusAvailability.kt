package com.telvilor.main.model.reward

import serialization.JsonField
import com.google.gson.JsonObject
import java.io.Serializable

class CheckBonusAvailability : Serializable {

    @JsonField("mpointcampagin_id")
    var id: Long = 0

    @JsonField("tbonus_point_id")
    var bonusId: Long = 0

    @JsonField("point")
    var point: String? = null

    @JsonField("is_bonus_point_available")
    var isAvailable = false

    @JsonField("animation")
    var animation: String? = null

    companion object {
        fun createRequest(pointId: Long?): JsonObject {
            val `object` = JsonObject()
            // A null pointId is sent as JSON null, not omitted. The key is not the same as the
            // response key on bonusId.
            `object`.addProperty("tbonuspoint_id", pointId)
            return `object`
        }
    }
}
