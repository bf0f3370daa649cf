/*
 * Carries the phone number that a reset-PIN OTP is sent to, under the key mobile_phone; the value
 * may be null.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class SendOtpResetPinRequest(@SerializedName("mobile_phone") private var mobilePhone: String?) {

    override fun toString(): String {
        return "SendOTPResetPinRequest(mobile_phone=$mobilePhone)"
    }
}
