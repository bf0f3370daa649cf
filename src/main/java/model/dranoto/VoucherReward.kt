package model.dranoto

import com.google.gson.annotations.SerializedName
import com.telvilor.main.dranoto.model.DranoTo

/**
 * Mapped from JSON; only dranoto is readable from outside, and it cannot be set from outside.
 */
class VoucherReward {
    @SerializedName("mmemgetmem_referee_reward_image_url")
    private var referralImageUrl: String? = null

    @SerializedName("dranoto")
    var dranoto: DranoTo? = null
        private set
}
