/*
 * Parses a reply holding topup and otp objects. Its RequestFactory companion builds the outgoing
 * JSON body with three keys.
 */
package app.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import app.payment.model2.OtpResponse
import app.payment.model2.TopupResult
import java.io.Serializable

class TopupResponse : Serializable {

    @SerializedName("topup")
    private var topUp: TopupResult? = null

    @SerializedName("otp")
    var otp: OtpResponse? = null
        private set

    companion object RequestFactory {

        fun buildRequestBody(
            tbcaonklikId: Long?,
            msisdn: String?,
            msisdnId: String?
        ): JsonObject {

            val json = JsonObject()
            // Gson's addProperty stores a null argument as JsonNull, so all three keys are always
            // present; for example, a null msisdn gives "MSISDN": null.
            json.addProperty("tbcaonklik_id", tbcaonklikId)
            json.addProperty("MSISDN", msisdn)
            json.addProperty("MSISDNID", msisdnId)
            return json
        }
    }
}
