package app.payment.model

import co.JsonField
import java.io.Serializable

class PaymentRedirect : Serializable {
    /**
     * token has no public getter; only redirectUrl is readable outside.
     */
    @JsonField("token")
    private var token: String? = null
    @field:JsonField("redirect_url")
    var redirectUrl: String? = null
        private set
}
