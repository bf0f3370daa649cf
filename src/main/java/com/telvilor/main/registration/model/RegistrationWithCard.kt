/*
 * Builds the JSON bodies sent for the card-registration calls and holds the reply that Gson reads
 * back: the user's profile, the newly issued cards and an access token. Each companion builder
 * copies fields from a Profile or FormRegistration into a fresh JsonObject. Most builders
 * hard-code mobile_is_verified to true. A null input gives JSON null members through the safe
 * calls rather than leaving keys out. The reply fields have private setters, so outside this class
 * they are filled only through Gson's reflection.
 */
package com.telvilor.main.registration.model

import com.google.gson.annotations.SerializedName

import com.telvilor.main.loyalty.card.model.TorsaVel
import com.telvilor.main.model.PromoCode
import com.telvilor.main.profile.model.Profile
import com.google.gson.JsonObject

import app.catalog.UserManager

import java.io.Serializable
import java.util.ArrayList

/**
 * Serializable so a parsed reply can be passed between screens in an Intent or Bundle; Profile and
 * TorsaVel must be serializable too for that to succeed.
 */
class RegistrationWithCard : Serializable {

    @field:SerializedName("user_profile")
    var userProfile: Profile? = null
        private set

    /**
     * Cards issued by this registration; null, not empty, when the reply has no new_card member.
     */
    @field:SerializedName("new_card")
    var newCards: ArrayList<TorsaVel>? = null
        private set

    @field:SerializedName("access_token")
    var accessToken: String? = null
        private set

    /** The same values under the names the card registration screens read them by. */
    val profile: Profile? get() = userProfile
    val token: String? get() = accessToken
    val cards: ArrayList<TorsaVel>? get() = newCards

    /**
     * The builders differ in keys. The profile and referral bodies identify the user as user_id.
     * The card body adds card_number and sends the address as alamat. The active-card and
     * verification bodies use email and address instead.
     */
    companion object {

        /**
         * Unlike the other builders, password, PIN and OTP come in as non-null arguments, and only
         * identity fields are read from the profile.
         */
        fun createProfileRequest(profile: Profile?, password: String, cardPin: String, otp: String): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("user_id", profile?.email)
            jsonObject.addProperty("card_pin", cardPin)
            jsonObject.addProperty("password", password)
            jsonObject.addProperty("full_name", profile?.fullName)
            jsonObject.addProperty("mobile_phone", profile?.mobilePhone)
            jsonObject.addProperty("dob", profile?.birthDate)
            jsonObject.addProperty("mobile_is_verified", true)
            jsonObject.addProperty("otp", otp)
            // Read from UserManager when the request is built. Only the profile and referral
            // requests send merchant_id.
            jsonObject.addProperty("merchant_id", UserManager.clientId)
            return jsonObject
        }

        /**
         * Two referral values can go out together: user_referral_code from the form and, when code
         * is non-null, referral_code from the PromoCode.
         */
        fun createReferralRequest(registration: FormRegistration?, cardPin: String, code: PromoCode?, qrCode: String?): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("user_id", registration?.email)
            jsonObject.addProperty("card_pin", cardPin)
            jsonObject.addProperty("password", registration?.password)
            jsonObject.addProperty("full_name", registration?.fullName)
            jsonObject.addProperty("mobile_phone", registration?.phoneNumber)
            jsonObject.addProperty("dob", registration?.dateOfBirth)
            jsonObject.addProperty("mobile_is_verified", true)
            jsonObject.addProperty("user_referral_code", registration?.referralCode)
            jsonObject.addProperty("otp", registration?.otp)
            // Example: with code = null the body has neither referral_code nor old_member_id; with
            // a code both are added, and old_member_id is qrCode even when that is null.
            code?.let {
                jsonObject.addProperty("referral_code", code.code)
                jsonObject.addProperty("old_member_id", qrCode)
            }
            jsonObject.addProperty("merchant_id", UserManager.clientId)
            return jsonObject
        }

        /**
         * Sends no merchant_id and no mobile_is_verified flag, unlike the profile and referral
         * bodies.
         */
        fun createCardRequest(registration: FormRegistration?, cardPIN: String?): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("user_id", registration?.email)
            jsonObject.addProperty("card_number", registration?.cardNumber)
            jsonObject.addProperty("card_pin", cardPIN)
            jsonObject.addProperty("password", registration?.password)
            jsonObject.addProperty("full_name", registration?.fullName)
            jsonObject.addProperty("mobile_phone", registration?.phoneNumber)
            jsonObject.addProperty("dob", registration?.dateOfBirth)
            jsonObject.addProperty("alamat", registration?.address)
            jsonObject.addProperty("user_referral_code", registration?.referralCode)
            jsonObject.addProperty("otp", registration?.otp)
            return jsonObject
        }

        /**
         * Same members as createVerificationRequest plus card_pin and is_active_card = true; the
         * form's referralCode goes out as referral_code here.
         */
        fun createActiveCardRequest(registration: FormRegistration?, cardPIN: String?): JsonObject {
            val json = JsonObject()
            json.addProperty("full_name", registration?.fullName)
            json.addProperty("dob", registration?.dateOfBirth)
            json.addProperty("address", registration?.address)
            json.addProperty("mobile_phone", registration?.phoneNumber)
            json.addProperty("email", registration?.email)
            json.addProperty("password", registration?.password)
            json.addProperty("card_number", registration?.cardNumber)
            json.addProperty("card_pin", cardPIN)
            json.addProperty("is_active_card", true)
            json.addProperty("mobile_is_verified", true)
            json.addProperty("referral_code", registration?.referralCode)
            json.addProperty("otp", registration?.otp)

            return json
        }

        /**
         * Carries no card_pin and no is_active_card member; otherwise it matches the active-card
         * body key for key.
         */
        fun createVerificationRequest(registration: FormRegistration?): JsonObject {
            val json = JsonObject()
            json.addProperty("full_name", registration?.fullName)
            json.addProperty("dob", registration?.dateOfBirth)
            json.addProperty("address", registration?.address)
            json.addProperty("mobile_phone", registration?.phoneNumber)
            json.addProperty("email", registration?.email)
            json.addProperty("password", registration?.password)
            json.addProperty("card_number", registration?.cardNumber)
            json.addProperty("mobile_is_verified", true)
            json.addProperty("referral_code", registration?.referralCode)
            json.addProperty("otp", registration?.otp)

            return json
        }
    }
}
