package app.request

import json.JsonField

/**
 * Both values go out under the JSON keys otp and newpin.
 */
class PinOtpRequest(@JsonField("otp") private val otp: String, // Kode pin_otp
                    @JsonField("newpin") private val newPin: String) // Data pin baru
