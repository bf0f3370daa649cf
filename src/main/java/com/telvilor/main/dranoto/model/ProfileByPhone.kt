/*
 * Holds the username and phone number returned by a phone lookup, and builds the request body for
 * that lookup.
 */
package com.telvilor.main.dranoto.model

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import java.io.Serializable

class ProfileByPhone : Serializable{

    @SerializedName("username")
    var username: String? = null
        private set

    @SerializedName("mobile_phone")
    var mobilePhone: String? = null
        private set

    companion object {
        /**
         * The body has one key, mobile_phone; a null number is written as JSON null.
         */
        fun createRequestBody(mobilePhone: String?): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("mobile_phone", mobilePhone)
            return jsonObject
        }
    }
}
