/*
 * Gson-mapped token and redirect URL; only the URL is readable from outside the class.
 */
package app.payment.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PaymentRedirect : Serializable {
    @SerializedName("token")
    private var token: String? = null
    @field:SerializedName("redirect_url")
    var redirectUrl: String? = null
        private set
}
