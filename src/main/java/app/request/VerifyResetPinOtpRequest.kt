package app.request

import json.JsonField

data class VerifyResetPinOtpRequest(@JsonField("otp") private var otp: String?) {

    /**
     * A null otp still builds and prints as otp=null.
     */
    override fun toString(): String {
        return "VerifyResetPINOTPRequest(otp=$otp)"
    }
}
