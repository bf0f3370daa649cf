package com.telvilor.main.dranoto.model

import serialization.JsonField
import com.google.gson.JsonObject
import java.io.Serializable

class ProfileByPhone : Serializable{

    @JsonField("username")
    var username: String? = null
        private set

    @JsonField("mobile_phone")
    var mobilePhone: String? = null
        private set

    companion object {
        /**
         * Builds the lookup body. A null number is sent as a JSON null under mobile_phone.
         */
        fun createRequestBody(mobilePhone: String?): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("mobile_phone", mobilePhone)
            return jsonObject
        }
    }
}
