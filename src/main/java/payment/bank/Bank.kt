/*
 * Gson-mapped bank that adds a code, a prefix and HowToPay instruction groups to BankInfo, all
 * read-only from outside.
 */
package payment.bank

import com.google.gson.annotations.SerializedName

class Bank : BankInfo() {
    @field:SerializedName("code")
    lateinit var code: String
        private set

    @field:SerializedName("howtopay")
    lateinit var howToPay: List<HowToPay>
        private set

    @field:SerializedName("prefix")
    lateinit var prefix: String
        private set
}
