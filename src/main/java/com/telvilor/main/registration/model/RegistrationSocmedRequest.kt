package com.telvilor.main.registration.model

import app.catalog.UserManager
import co.c_2
import java.io.Serializable

/**
 * merchantId is filled from UserManager when the object is built. The other five fields must be
 * supplied and are sent as given.
 */
data class RegistrationSocmedRequest (
        @field:c_2("token_id")
        var tokenId: String,

        @field:c_2("card_pin")
        var cardPin: String,

        @field:c_2("dob")
        var dob: String,

        @field:c_2("no_hp")
        var phoneNumber: String,

        @field:c_2("otp")
        var otp: String,

        @field:c_2("merchant_id")
        val merchantId: String = UserManager.clientId
) : Serializable
