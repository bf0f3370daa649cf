package app.model

import json.JsonField
import java.io.Serializable

/**
 * msg and retry have no accessor; only mobilePhone is readable.
 */
class OtpResult : Serializable {
    @JsonField("msg")
    private var msg: String? = null

    @JsonField("mobile_phone")
    var mobilePhone: String? = null
        private set

    @JsonField("retry")
    private var retry: Int = 0
}
