package com.telvilor.main.registration.model

import json.JsonField

/**
 * Serialized with the keys mobile_phone and otp. Neither value may be null.
 */
data class VerifyOtpRequest(
        @field:JsonField("mobile_phone")
        val phoneNumber: String,
        @field:JsonField("otp")
        val otp: String
)
