package app.login

import app.catalog.UserManager
import json.JsonField

class LoginRequest constructor(
    @field:JsonField("cust_email")
    var email: String?,
    @field:JsonField("mobile_number")
    var mobileNumber: String?,
    @field:JsonField("cust_password")
    var password: String
) {
    /**
     * Both ids are read from UserManager whenever a request is constructed; callers never pass
     * them in.
     */
    @JsonField("client_id")
    val clientId = UserManager.appCode

    @JsonField("merchant_id")
    val merchantId = UserManager.clientId

}
