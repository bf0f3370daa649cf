/*
 * Holds one cashback result as Gson reads it; the setters are private, and isSuccess stays false
 * when the JSON omits is_success.
 */
package app.promo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CashbackTransaction : Serializable {
    @SerializedName("cb_type")
    var cbType: Int? = null
        private set
    @SerializedName("amount")
    var amount: String? = null
        private set
    @SerializedName("trans_id")
    var transId: String? = null
        private set
    @SerializedName("is_success")
    var isSuccess: Boolean = false
        private set

}
