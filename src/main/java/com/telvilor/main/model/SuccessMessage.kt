package com.telvilor.main.model

import com.google.gson.annotations.SerializedName

/**
 * The message the server sends back when an operation succeeds (PIN change, logout, redemption …),
 * shown to the user as it is.
 */
class SuccessMessage {

    @SerializedName("message")
    var message: String? = null
}
