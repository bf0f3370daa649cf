package app.model.request

import co.c_2

/**
 * The old and new PIN are neither compared nor checked here.
 */
data class ChangePinRequest(
    @c_2("oldpin") val oldPin: String,
    @c_2("newpin") val newPin: String
)
