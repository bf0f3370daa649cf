package app.payment.model

import co.JsonField
import java.io.Serializable

class PaymentError : Serializable {
    @field:JsonField("redirect_url_app")
    var redirectUrlApp: String? = null
        private set
    @field:JsonField("redirect_url_http")
    var redirectUrlHttp: String? = null
        private set
    @field:JsonField("request_id")
    var requestId: String? = null
        private set
    /**
     * debugMsg and errorCode are private and have no getter in this class.
     */
    @JsonField("debug_msg")
    private var debugMsg: String? = null
    @JsonField("errcode")
    private var errorCode: Int? = 0
}
