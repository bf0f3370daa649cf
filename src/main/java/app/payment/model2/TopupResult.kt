/*
 * Gson model of a completed top-up: the amount, the transaction id and the date string, all
 * nullable.
 */
package app.payment.model2

import java.io.Serializable
import com.google.gson.annotations.SerializedName

class TopupResult : Serializable {
    @field:SerializedName("amount")
    val amount: Double? = null
    @field:SerializedName("trx_id")
    val trxId: String? = null
    @field:SerializedName("date")
    val date: String? = null
}
