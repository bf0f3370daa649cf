/*
 * Gson model of one saved debit card as returned in a card list; every field is nullable and keeps
 * its initial value when its key is absent.
 */
package app.payment.model2

import java.io.Serializable
import com.google.gson.annotations.SerializedName

class BankCard : Serializable {
    @field:SerializedName("dbcard_id")
    val dbcardId: Int? = null
    @field:SerializedName("bank_name")
    val bankName: String? = null
    @field:SerializedName("logo")
    val logo: String? = null
    @field:SerializedName("credential_number")
    val credentialNumber: String? = null
    /**
     * False when the key is missing, but an explicit JSON null still sets it to null.
     */
    @field:SerializedName("is_default")
    val isDefault: Boolean? = false
}
