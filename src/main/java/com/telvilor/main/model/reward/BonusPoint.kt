/*
 * Gson model of a bonus point result, with a display formatter for the issued count and a factory
 * that builds a request body from an optional card and availability.
 */
package com.telvilor.main.model.reward

import com.google.gson.annotations.SerializedName
import com.telvilor.main.loyalty.card.model.TorsaVel
import com.telvilor.main.model.Point
import com.google.gson.JsonObject
import java.text.NumberFormat

class BonusPoint {

    @SerializedName("point_issued")
    var pointIssued = 0

    @SerializedName("points")
    var point: Point? = null

    @SerializedName("status")
    var isStatus = false

    fun getPointIssuedInString(): String {
        return try {
            // Uses default-locale grouping, so 12345 becomes 12,345 under an English locale.
            NumberFormat.getInstance().format(pointIssued.toLong())
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            pointIssued.toString()
        }
    }

    companion object {
        fun createRequest(
            card: TorsaVel? = null,
            availability: CheckBonusAvailability?
        ): JsonObject {
            val `object` = JsonObject()
            // Each key is added only when its argument is non-null, so passing both as null gives
            // an empty object.
            if (card != null) `object`.addProperty("card_number", card.cardNumber)
            if (availability != null) `object`.addProperty("point_campaign_id", availability.id)
            return `object`
        }
    }
}
