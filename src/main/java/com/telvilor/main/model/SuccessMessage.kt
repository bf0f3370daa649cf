package com.telvilor.main.model

import json.JsonField

/**
 * The message the server sends back when an operation succeeds (PIN change, logout, redemption …),
 * shown to the user as it is.
 */
class SuccessMessage {

    @JsonField("message")
    var message: String? = null
}
