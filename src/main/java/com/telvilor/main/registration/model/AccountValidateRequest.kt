package com.telvilor.main.registration.model

import co.c_2

/**
 * Each contact field is sent twice, once as it was and once as edited, together with the password.
 */
data class AccountValidateRequest(
        @field:c_2("email_unedited")
        val email: String,

        @field:c_2("email_edited")
        val newEmail: String,

        @field:c_2("mobile_unedited")
        val phoneNumber: String,

        @field:c_2("mobile_edited")
        val newPhoneNumber: String,

        @field:c_2("password")
        val password: String
)
