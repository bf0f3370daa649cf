package com.telvilor.main.model.reward

import serialization.JsonField
import java.io.Serializable

class CheckPointReward : Serializable {

    @JsonField("tmemgetmem_is_shown_on_app")
    var isShownOnApp = false

    @JsonField("bonus_point")
    var bonusPoint: Long = 0

    @JsonField("reward_level")
    var rewardLevel = 0

    @JsonField("mmemgetmem_referee_reward_text")
    var rewardDescription: String? = null

    @JsonField("mmemgetmem_referee_reward_image_url")
    var rewardImageUrl: String? = null

    @JsonField("mevoucher_name")
    var dranotoPromoName: String? = null

    /**
     * Nullable, unlike bonusPoint, so an absent voucher id stays null rather than reading as zero.
     */
    @JsonField("mevoucher_id")
    var dranotoPromoId: Long? = null

}
