package app.request

import json.JsonField

data class SendOtpResetPinRequest(@JsonField("mobile_phone") private var mobilePhone: String?) {

    /**
     * A null mobilePhone prints as mobile_phone=null.
     */
    override fun toString(): String {
        return "SendOTPResetPinRequest(mobile_phone=$mobilePhone)"
    }
}
