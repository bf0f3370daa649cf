package payment.bank

import co.JsonField

/**
 * Adds code, prefix and payment steps to the BankInfo fields. Setters stay private.
 */
class Bank : BankInfo() {
    @field:JsonField("code")
    lateinit var code: String
        private set

    @field:JsonField("howtopay")
    lateinit var howToPay: List<HowToPay>
        private set

    @field:JsonField("prefix")
    lateinit var prefix: String
        private set
}
