/*
 * Read-only Gson model of the sender's name, mobile number and image URL; these values are set
 * only by deserialization through private setters.
 */
package com.telvilor.main.dranoto.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DranoToSender : Serializable {

    @SerializedName("sender_name")
    var senderName: String? = null
        private set

    @SerializedName("sender_mobile")
    var senderMobile: String? = null
        private set

    @SerializedName("sender_image_url")
    var senderImageUrl: String? = null
        private set

}
