package app.bank.model

import co.c_2
import java.io.Serializable

/**
 * Represents one bank account entry.
 */
class BankAccount: Serializable {

    /**
     * Setters are private, so outside this class these fields can be read but never assigned.
     */
    @field:c_2("rek_id") var rekId: Int? = null
        private set
    @field:c_2("rek_no")  var rekNo: String? = null
        private set
    @field:c_2("rek_name") var rekName: String? = null
        private set
    @field:c_2("logo")    var logo: String? = null
        private set
    @field:c_2("is_default") var isDefault: Boolean? = false
        private set
}
