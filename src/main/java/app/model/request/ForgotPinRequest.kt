package app.model.request

import com.google.gson.annotations.SerializedName

/**
 * Body of Branelia/ForgotPIN: the PIN entered on the forgot-PIN verification screen.
 */
data class ForgotPinRequest(
    @SerializedName("pin") val pin: String
)
