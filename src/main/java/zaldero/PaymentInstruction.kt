package zaldero

import json.JsonField
import java.io.Serializable

/**
 * This holds one header and its ordered detail lines. HowToPaymentAdapter shows the header and
 * hands the detail list to the row view.
 */
class PaymentInstruction : Serializable {

    @JsonField(value = "header_instruction")
    val header: String? = null

    @JsonField(value = "detail")
    val detail: ArrayList<String>? = null

}
