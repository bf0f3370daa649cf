package app.payment.model

import co.JsonField

class PaymentBalance {
    /**
     * Defaults of false and 0 hold until a parsed value replaces them.
     */
    @field:JsonField("is_active")
    var isActive = false
        private set
    @field:JsonField("saldo")
    var balance: Long = 0
        private set
}
