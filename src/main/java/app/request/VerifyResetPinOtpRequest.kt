/*
 * Carries the OTP code that verifies a PIN reset, under the key otp; the code may be null.
 */
package app.request

import com.google.gson.annotations.SerializedName

data class VerifyResetPinOtpRequest(@SerializedName("otp") private var otp: String?) {

    override fun toString(): String {
        return "VerifyResetPINOTPRequest(otp=$otp)"
    }
}
