/*
 * Holds an OTP reply parsed by Gson, and only mobilePhone can be read from outside.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OtpResult : Serializable {
    @SerializedName("msg")
    private var msg: String? = null

    @SerializedName("mobile_phone")
    var mobilePhone: String? = null
        private set

    @SerializedName("retry")
    private var retry: Int = 0
}
