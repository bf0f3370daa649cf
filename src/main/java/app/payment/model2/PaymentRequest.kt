/*
 * Serves two roles: the companion builds the JSON body for a card payment, and Gson parses the
 * reply into the class itself. The input fields are private, so after parsing only topup and otp
 * are readable from outside.
 */
package app.payment.model2

import com.google.gson.JsonObject
import java.io.Serializable
import com.google.gson.annotations.SerializedName

class PaymentRequest : Serializable {
    @field:SerializedName("dbcard_id")
    private val dbcardId: Long? = null
    @field:SerializedName("nominal")
    private val nominal: Double? = null
    @field:SerializedName("pin")
    private val pin: String? = null
    @field:SerializedName("device_info")
    private val deviceInfo: String? = null
    @field:SerializedName("topup")
    val topup: TopupResult? = null
    @field:SerializedName("otp")
    val otp: OtpResponse? = null

    companion object {
        fun createBody(
            dbcardId: Long?,
            nominal: Double?,
            pin: String?,
            deviceInfo: String?,
            otp: String?,
            tbcaonklikId: Long?
        ) = JsonObject().apply {
            // All six keys are always added, and null arguments become JSON nulls; for example, a
            // call with otp and tbcaonklikId both null still sends both keys with null values.
            addProperty("dbcard_id", dbcardId)
            addProperty("nominal", nominal)
            addProperty("pin", pin)
            addProperty("device_info", deviceInfo)
            addProperty("otp", otp)
            addProperty("tbcaonklik_id", tbcaonklikId)
        }
    }
}
