/*
 * Carries login credentials for Gson serialization: an email or a mobile number plus the password,
 * with client and merchant identifiers read from UserManager each time an instance is built.
 */
package app.login

import app.catalog.UserManager
import com.google.gson.annotations.SerializedName

class LoginRequest constructor(
    @field:SerializedName("cust_email")
    var email: String?,
    @field:SerializedName("mobile_number")
    var mobileNumber: String?,
    @field:SerializedName("cust_password")
    var password: String
) {
    /**
     * Read from UserManager.appCode when the object is constructed, not at serialization time.
     */
    @SerializedName("client_id")
    val clientId = UserManager.appCode

    @SerializedName("merchant_id")
    val merchantId = UserManager.clientId

}
