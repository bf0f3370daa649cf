/*
 * Gson model of an OTP reply, with a message and a retry value, plus companion builders for the
 * JSON request bodies used to send and verify OTPs, verify email, migrate a PIN and migrate
 * points. Each builder returns a new JsonObject. Two builders take their value from UserManager2
 * instead of a parameter.
 */
package com.telvilor.main.model

import app.catalog.UserManager2
import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import java.io.Serializable

/**
 * Otp model
 */
class Otp : Serializable {

    //field key json = msg
    @SerializedName("msg")
    var message: String? = null

    //field key json = retry
    @SerializedName("retry")
    var retry: Long = 0

    companion object {

        fun generateSignUpVerivicationOTP(sendOtpParameter: String?): JsonObject {
            val request = JsonObject()
            request.addProperty("send_otp_parameter", sendOtpParameter)
            return request
        }

        /**
         * The mobile_phone value comes from UserManager2.getProfileName().
         */
        fun generateOtpRequest(): JsonObject {
            val request = JsonObject()
            request.addProperty("mobile_phone", UserManager2.getProfileName())
            return request
        }


        /**
         * The username comes from UserManager2.getProfileId(). The overload below takes it as a
         * parameter and uses the same key.
         */
        fun generateVerifyEmailRequest(): JsonObject {
            val request = JsonObject()
            request.addProperty("muser_username", UserManager2.getProfileId())
            return request
        }

        fun generateVerifyEmailRequest(username: String?): JsonObject {
            val request = JsonObject()
            request.addProperty("muser_username", username)
            return request
        }

        fun createRequestSendOTP(mobilePhone: String?): JsonObject {
            val request = JsonObject()
            request.addProperty("mobile_phone", mobilePhone)
            return request
        }

        /**
         * Unlike the other builders, this one takes a non-null argument, so card_number always
         * holds a string.
         */
        fun createRequestSendOTPPinMigration(cardNumber: String): JsonObject {
            val request = JsonObject()
            request.addProperty("card_number", cardNumber)
            return request
        }


        /**
         * Both keys are always written, and a null argument becomes a JSON null.
         */
        fun createRequestVerify(mobilePhone: String?, otp: String?): JsonObject {
            val request = JsonObject()
            request.addProperty("mobile_phone", mobilePhone)
            request.addProperty("otp", otp)
            return request
        }

        fun createRequestPointMigrationOTP(oldMembership: String?): JsonObject {
            val request = JsonObject()
            request.addProperty("old_membership", oldMembership)
            return request
        }

        /**
         * The first parameter is written under otp and the second under old_membership, so
         * argument order matters, for example ("123456", "M01") sends otp "123456".
         */
        fun createRequestForVerifyPointMigrationOTP(
            verificationNumber: String?,
            oldMembership: String?
        ): JsonObject {
            val request = JsonObject()
            request.addProperty("old_membership", oldMembership)
            request.addProperty("otp", verificationNumber)
            return request
        }


    }
}
