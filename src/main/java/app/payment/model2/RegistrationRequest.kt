/*
 * Parsed registration reply that turns its request id and random string into a signed verification
 * URL. computeSignature hashes the joined text, and getVerificationUrl places the request id and
 * that hash after a fixed path on the API base URL.
 */
package app.payment.model2

import app.di6.RetrofitFactory
import com.google.gson.JsonObject
import java.io.Serializable
import java.security.MessageDigest
import com.google.gson.annotations.SerializedName

class RegistrationRequest : Serializable {
    @field:SerializedName("timestamp")
    private val timestamp: String? = null
    @field:SerializedName("request_id")
    private val requestId: String? = null

    @field:SerializedName("random_string")
    private val randomString: String? = null

    fun computeSignature(): String {
        // A null requestId or randomString is inserted as the text "null", so a hash is still
        // produced.
        val clearText = "${requestId}YOUR_CLIENT_ID$randomString"
        val messageDigest = MessageDigest.getInstance("SHA-256")
            .digest(clearText.toByteArray(Charsets.UTF_8))
        // Each digest byte becomes two lower-case hex digits, so the 32-byte SHA-256 result gives
        // 64 characters; a byte of -1 prints as ff.
        return messageDigest.fold(StringBuilder()) { sb, byte -> sb.append("%02x".format(byte)) }.toString()
    }
    fun getVerificationUrl(): String {
        return "$registrationUrl$requestId&verification=${computeSignature()}"
    }
    companion object {
       /**
        * Evaluated once, when the companion is first initialised, using the base URL returned at
        * that moment.
        */
       private val registrationUrl = RetrofitFactory.getBaseUrl() + "id/OneKlik/registration?req-id="
        fun createBody(deviceId: String?): JsonObject = JsonObject().apply{
           addProperty("device_id", deviceId)
        }
    }
}
