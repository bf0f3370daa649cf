/*
 * Serializable body for finishing a social-media registration: token, card PIN, birth date, phone
 * number and otp are required, while merchant_id defaults to UserManager.clientId when the object
 * is built.
 */
package com.telvilor.main.registration.model

import app.catalog.UserManager
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RegistrationSocmedRequest (
        @field:SerializedName("token_id")
        var tokenId: String,

        @field:SerializedName("card_pin")
        var cardPin: String,

        @field:SerializedName("dob")
        var dob: String,

        @field:SerializedName("no_hp")
        var phoneNumber: String,

        @field:SerializedName("otp")
        var otp: String,

        @field:SerializedName("merchant_id")
        val merchantId: String = UserManager.clientId
) : Serializable
