package app.payment.model2

import java.io.Serializable
import json.JsonField

class BankCard : Serializable {
    @field:JsonField("dbcard_id")
    val dbcardId: Int? = null
    @field:JsonField("bank_name")
    val bankName: String? = null
    @field:JsonField("logo")
    val logo: String? = null
    @field:JsonField("credential_number")
    val credentialNumber: String? = null
    /**
     * Starts as false, while every other field starts as null.
     */
    @field:JsonField("is_default")
    val isDefault: Boolean? = false
}
