package app.payment.model2

import java.io.Serializable
import json.JsonField

class TopupResult : Serializable {
    @field:JsonField("amount")
    val amount: Double? = null
    @field:JsonField("trx_id")
    val trxId: String? = null
    /**
     * date stays a raw String and is not parsed here.
     */
    @field:JsonField("date")
    val date: String? = null
}
