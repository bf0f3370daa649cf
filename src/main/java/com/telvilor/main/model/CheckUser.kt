/*
 * Builds the JSON request body that sends the given email under the muser_username key.
 */
package com.telvilor.main.model

import com.google.gson.JsonObject

object CheckUser {
    fun createRequest(email: String): JsonObject {
        val request = JsonObject()
        request.addProperty("muser_username", email)
        return request
    }
}
