package app.payment.model2

import java.io.Serializable
import json.JsonField

class CardListResponse : Serializable {
    /**
     * Both lists start as null, so callers must handle null as well as empty.
     */
    @field:JsonField("debit_card")
    val debitCards: ArrayList<BankCard>? = null
    @field:JsonField("denom_topup")
    val denomTopups: ArrayList<DenomItem>? = null
}
