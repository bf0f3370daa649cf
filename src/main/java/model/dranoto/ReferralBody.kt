/*
 * Builds the JSON request body carrying one referral_code property from the given code.
 */
package model.dranoto

import com.google.gson.JsonObject

object ReferralBody {
    fun buildReferralBody(referralCode: String?): JsonObject {
        val requestBody = JsonObject()
        requestBody.addProperty("referral_code", referralCode)
        return requestBody
    }
}
