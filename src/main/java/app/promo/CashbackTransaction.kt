package app.promo

import json.JsonField
import java.io.Serializable

class CashbackTransaction : Serializable {
    @JsonField("cb_type")
    var cbType: Int? = null
        private set
    @JsonField("amount")
    var amount: String? = null
        private set
    @JsonField("trans_id")
    var transId: String? = null
        private set
    @JsonField("is_success")
    var isSuccess: Boolean = false
        private set

}
