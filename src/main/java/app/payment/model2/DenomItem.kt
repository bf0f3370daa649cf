package app.payment.model2

import java.io.Serializable
import json.JsonField

class DenomItem : Serializable {
    /**
     * Private, so callers can read only denomValue.
     */
    @field:JsonField("mtopupden_id")
    private val topupDenomId: Int? = null
    @field:JsonField("denom_value")
    val denomValue: Double? = null
}
