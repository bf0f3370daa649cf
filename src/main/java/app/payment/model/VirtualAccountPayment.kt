package app.payment.model

import co.JsonField
import java.io.Serializable

class VirtualAccountPayment : Serializable {
    @field:JsonField("va_number")
    var vaNumber: String? = null
        private set
    @field:JsonField("company_code")
    var companyCode: String? = null
        private set
    @field:JsonField("total_amount")
    var totalAmount: Long = 0
        private set
    @JsonField("tbcava_id")
    private var tbcavaId = 0
    @field:JsonField("order_id")
    var orderId = 0
        private set
    /**
     * This key is camelCase, unlike the snake_case keys of the other fields.
     */
    @field:JsonField("countdownSec")
    var countdownSec: Long = 0
        private set
    @field:JsonField("payment_img")
    var paymentImg: String? = null
        private set
    @field:JsonField("payment_instruction")
    var paymentInstruction: ArrayList<String>? = null
        private set
}
