package com.telvilor.main.dranoto.model

import json.JsonField
import java.io.Serializable

/**
 * All fields are nullable and start null.
 */
class DranoToReceiver : Serializable {
    @JsonField("receiver_name")
    var name: String? = null

    @JsonField("receiver_mobile")
    var mobile: String? = null

    @JsonField("receiver_image_url")
    var imageUrl: String? = null
}
