package model.dranoto

import json.JsonField
import com.telvilor.main.dranoto.model.DranoTo

/**
 * Mapped from JSON; only dranoto is readable from outside, and it cannot be set from outside.
 */
class VoucherReward {
    @JsonField("mmemgetmem_referee_reward_image_url")
    private var referralImageUrl: String? = null

    @JsonField("dranoto")
    var dranoto: DranoTo? = null
        private set
}
