package app.model.request

import co.c_2

/**
 * Body of Branelia/ForgotPIN: the PIN entered on the forgot-PIN verification screen.
 */
data class ForgotPinRequest(
    @c_2("pin") val pin: String
)
