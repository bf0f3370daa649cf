/*
 * Gson model of one phone number entry, mapped from the upper-case keys MSISDNID and MSISDN.
 */
package app.payment.model2

import java.io.Serializable
import com.google.gson.annotations.SerializedName

class MsisdnInfo : Serializable {
    @field:SerializedName("MSISDNID")
    val msisdnId: String? = null
    @field:SerializedName("MSISDN")
    val msisdn: String? = null
}
