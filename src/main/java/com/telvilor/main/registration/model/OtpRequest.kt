package com.telvilor.main.registration.model

import com.google.gson.annotations.SerializedName

/**
 * Asks for a registration OTP; serialized with the key mobile_phone.
 */
data class OtpRequest(
        @field:SerializedName("mobile_phone")
        val phone: String
)
