/*
 * Gson model of one top-up denomination; the id is private, so only denomValue is readable from
 * outside.
 */
package app.payment.model2

import java.io.Serializable
import com.google.gson.annotations.SerializedName

class DenomItem : Serializable {
    @field:SerializedName("mtopupden_id")
    private val topupDenomId: Int? = null
    @field:SerializedName("denom_value")
    val denomValue: Double? = null
}
