/*
 * Holds registration form values as a mutable, Serializable record; optional fields start as null,
 * while both password fields start as empty strings.
 */
package com.telvilor.main.registration.model

import java.io.Serializable

data class FormRegistration (
        var fullName: String? = null,

        var dateOfBirth: String? = null,

        var address: String? = null,

        var phoneNumber: String? = null,

        var email: String? = null,

        var password: String = "",

        var confirmPassword: String = "",

        var referralCode: String? = null,

        var otp: String? = null,

        var cardNumber: String? = null
) : Serializable
