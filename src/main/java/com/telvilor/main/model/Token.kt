/*
 * Holds an access token with its expiry and request time read from JSON, and builds the body of
 * the request that asks for a token.
 */
package com.telvilor.main.model

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject

class Token {

    @SerializedName("expired")
    var expired: Long = 0
        private set

    @SerializedName("access_token")
    var accessToken: String? = null

    @SerializedName("timeRequest")
    var timeRequest: Long = 0
        set(timeRequest) {
            field = timeRequest
        }

    /**
     * The setter of the Long property is private, so outside Kotlin code must set expired through
     * this Int overload. The value is widened with toLong.
     */
    fun setExpired(expired: Int) {
        this.expired = expired.toLong()
    }

    companion object {
        val CLIENT_ID = 381926598

        fun generateTokenRequest(): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("client_id", CLIENT_ID)
            jsonObject.addProperty("merchant_id", "")
            jsonObject.addProperty("terminal_id", "")
            jsonObject.addProperty("imei", "")
            return jsonObject
        }
    }
}
