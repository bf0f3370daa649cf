package app.payment.model2

import java.io.Serializable
import json.JsonField

class BankChannel : Serializable {
    @field:JsonField("bank_chan_name")
    val bankChanName: String? = null
    /**
     * Each channel lists its top-up entries as plain strings.
     */
    @field:JsonField("bank_chan_top_up")
    val bankChanTopUp: ArrayList<String>? = null
}
