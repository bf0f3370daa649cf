/*
 * Carries the original and edited email and mobile number together with the password, mapped by
 * Gson to the snake_case keys on each field.
 */
package com.telvilor.main.registration.model

import com.google.gson.annotations.SerializedName

data class AccountValidateRequest(
        @field:SerializedName("email_unedited")
        val email: String,

        @field:SerializedName("email_edited")
        val newEmail: String,

        @field:SerializedName("mobile_unedited")
        val phoneNumber: String,

        @field:SerializedName("mobile_edited")
        val newPhoneNumber: String,

        @field:SerializedName("password")
        val password: String
)
