/*
 * Holds the name, mobile number and image URL of a voucher's receiver as Gson reads them. Each
 * field stays null when its key is missing.
 */
package com.telvilor.main.dranoto.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DranoToReceiver : Serializable {
    @SerializedName("receiver_name")
    var name: String? = null

    @SerializedName("receiver_mobile")
    var mobile: String? = null

    @SerializedName("receiver_image_url")
    var imageUrl: String? = null
}
