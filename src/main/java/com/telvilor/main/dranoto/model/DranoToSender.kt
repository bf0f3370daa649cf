package com.telvilor.main.dranoto.model

import serialization.JsonField
import java.io.Serializable

/**
 * Sender details for a voucher. Any field stays null when its key is missing.
 */
class DranoToSender : Serializable {

    @JsonField("sender_name")
    var senderName: String? = null
        private set

    @JsonField("sender_mobile")
    var senderMobile: String? = null
        private set

    @JsonField("sender_image_url")
    var senderImageUrl: String? = null
        private set

}
