package com.telvilor.main.registration.model

import app.catalog.UserManager
import co.c_2

/**
 * Only tokenId must be passed; both ids are read from UserManager when the object is built.
 */
data class LoginSocmedRequest (
    @field:c_2("token_id")
    var tokenId: String,

    @field:c_2("client_id")
    val clientId: Int = UserManager.appCode,

    @field:c_2("merchant_id")
    val merchantId: String = UserManager.clientId
)
