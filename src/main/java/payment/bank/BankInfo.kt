package payment.bank

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable Gson-mapped base for bank data holding an id, name, description and logo, each
 * read-only outside the class. Reading a lateinit string before Gson sets it throws.
 */
open class BankInfo : Serializable {
    @field:SerializedName("bank_id")
    var bankId: Int = 0
        private set

    @field:SerializedName("bank_name")
    lateinit var bankName: String
        private set

    @field:SerializedName("bank_desc")
    lateinit var bankDesc: String
        private set

    @field:SerializedName("bank_logo")
    lateinit var bankLogo: String
        private set

}
