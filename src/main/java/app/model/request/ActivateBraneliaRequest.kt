package app.model.request

import co.c_2

/**
 * Both fields are non-null Strings, and no length or format is checked here.
 */
data class ActivateBraneliaRequest(
    @c_2("mobile_number") val phone: String,
    @c_2("pin") val pin: String
)
