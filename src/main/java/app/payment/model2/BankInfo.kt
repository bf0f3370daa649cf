package app.payment.model2

import java.io.Serializable
import json.JsonField

class BankInfo : Serializable {
    @field:JsonField("bank_name")
    val bankName: String? = null
    @field:JsonField("bank_code")
    val bankCode: String? = null
    @field:JsonField("virtual_account")
    val virtualAccount: String? = null
    @field:JsonField("bank_logo_url")
    val bankLogoUrl: String? = null
    @field:JsonField("bank_channel")
    val bankChannel: ArrayList<BankChannel>? = null

    /**
     * Exact string comparison, so a null code or one with other padding or whitespace gives false.
     */
    val isTargetBank: Boolean
        get() = bankCode == "0141"

    companion object
}
