package app.request

import com.google.gson.annotations.SerializedName

/**
 * Both values go out under the JSON keys otp and newpin.
 */
class PinOtpRequest(@SerializedName("otp") private val otp: String, // Kode pin_otp
                    @SerializedName("newpin") private val newPin: String) // Data pin baru
