package com.telvilor.main.registration.model

import json.JsonField

/**
 * Asks for a registration OTP; serialized with the key mobile_phone.
 */
data class OtpRequest(
        @field:JsonField("mobile_phone")
        val phone: String
)
