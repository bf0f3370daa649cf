/*
 * Gson model of one bank channel: its name and a nullable list of top-up strings.
 */
package app.payment.model2

import java.io.Serializable
import com.google.gson.annotations.SerializedName

class BankChannel : Serializable {
    @field:SerializedName("bank_chan_name")
    val bankChanName: String? = null
    @field:SerializedName("bank_chan_top_up")
    val bankChanTopUp: ArrayList<String>? = null
}
