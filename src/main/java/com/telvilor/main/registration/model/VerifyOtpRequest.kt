/*
 * Gson request body pairing a phone number with its OTP, sent as mobile_phone and otp.
 */
package com.telvilor.main.registration.model

import com.google.gson.annotations.SerializedName

data class VerifyOtpRequest(
        @field:SerializedName("mobile_phone")
        val phoneNumber: String,
        @field:SerializedName("otp")
        val otp: String
)
