/*
 * Gson model of a bank entry with its code, virtual account, logo and nested channels, plus a flag
 * derived from the bank code.
 */
package app.payment.model2

import java.io.Serializable
import com.google.gson.annotations.SerializedName

class BankInfo : Serializable {
    @field:SerializedName("bank_name")
    val bankName: String? = null
    @field:SerializedName("bank_code")
    val bankCode: String? = null
    @field:SerializedName("virtual_account")
    val virtualAccount: String? = null
    @field:SerializedName("bank_logo_url")
    val bankLogoUrl: String? = null
    @field:SerializedName("bank_channel")
    val bankChannel: ArrayList<BankChannel>? = null

    /**
     * True only when bankCode equals "0141" exactly; a null code gives false.
     */
    val isTargetBank: Boolean
        get() = bankCode == "0141"

    companion object
}
