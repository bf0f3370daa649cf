/*
 * Login body built from a token; client_id defaults to UserManager.appCode and merchant_id to
 * UserManager.clientId, read at construction.
 */
package com.telvilor.main.registration.model

import app.catalog.UserManager
import com.google.gson.annotations.SerializedName

data class LoginSocmedRequest (
    @field:SerializedName("token_id")
    var tokenId: String,

    @field:SerializedName("client_id")
    val clientId: Int = UserManager.appCode,

    @field:SerializedName("merchant_id")
    val merchantId: String = UserManager.clientId
)
