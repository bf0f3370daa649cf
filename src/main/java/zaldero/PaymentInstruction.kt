/*
 * Holds one payment instruction as a header and an ordered list of detail lines.
 */
package zaldero

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PaymentInstruction : Serializable {

    @SerializedName(value = "header_instruction")
    val header: String? = null

    @SerializedName(value = "detail")
    val detail: ArrayList<String>? = null

}
