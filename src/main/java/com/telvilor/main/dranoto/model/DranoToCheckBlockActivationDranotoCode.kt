package com.telvilor.main.dranoto.model

import json.JsonField
import java.io.Serializable

/**
 * Holds only the is_block flag, which is false unless the response sets it.
 */
class DranoToCheckBlockActivationDranotoCode : Serializable {
    @JsonField("is_block")
    var block = false
}
