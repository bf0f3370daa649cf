package model.dranoto

import json.JsonField

/**
 * Filled from JSON by key; only isShownOnApp can be read from outside, and it cannot be set from
 * outside.
 */
class Voucher {

    @JsonField("tevoucher_id")
    private var voucherId: Long = 0

    @JsonField("mevoucher_name")
    private var name: String? = null

    @JsonField("mmemgetmem_referee_reward_image_url")
    private var referralImageUrl: String? = null

    @JsonField("tmemgetmem_is_shown_on_app")
    var isShownOnApp: Boolean = false
        private set

    @JsonField("reward_level")
    private var rewardLevel: Int = 0

    @JsonField("mmemgetmem_referee_reward_text")
    private var referralText: String? = null
}
