/*
 * Gson model of an OTP step: a message, a retry value, phone numbers and an id whose key matches
 * the tbcaonklik_id field that PaymentRequest.createBody sends.
 */
package app.payment.model2

import java.io.Serializable
import com.google.gson.annotations.SerializedName

class OtpResponse : Serializable {
    @field:SerializedName("msg")
    val msg: String? = null
    @field:SerializedName("retry")
    val retry: Int? = null
    @field:SerializedName("tbcaonklik_id")
    val tbcaonklikId: Long? = null
    @field:SerializedName("nomor_hp")
    val nomorHp: ArrayList<MsisdnInfo>? = null
}
