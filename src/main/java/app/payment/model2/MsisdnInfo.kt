package app.payment.model2

import java.io.Serializable
import json.JsonField

class MsisdnInfo : Serializable {
    /**
     * The JSON keys are upper case, unlike the snake_case keys elsewhere.
     */
    @field:JsonField("MSISDNID")
    val msisdnId: String? = null
    @field:JsonField("MSISDN")
    val msisdn: String? = null
}
