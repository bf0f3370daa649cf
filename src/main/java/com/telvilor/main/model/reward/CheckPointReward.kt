/*
 * Serializable Gson model of a referral point reward: its amount and level, plus the referee text,
 * image URL, and voucher name and id.
 */
package com.telvilor.main.model.reward

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CheckPointReward : Serializable {

    @SerializedName("tmemgetmem_is_shown_on_app")
    var isShownOnApp = false

    @SerializedName("bonus_point")
    var bonusPoint: Long = 0

    @SerializedName("reward_level")
    var rewardLevel = 0

    @SerializedName("mmemgetmem_referee_reward_text")
    var rewardDescription: String? = null

    @SerializedName("mmemgetmem_referee_reward_image_url")
    var rewardImageUrl: String? = null

    @SerializedName("mevoucher_name")
    var dranotoPromoName: String? = null

    /**
     * Nullable, unlike bonusPoint, so a missing mevoucher_id stays null instead of becoming 0.
     */
    @SerializedName("mevoucher_id")
    var dranotoPromoId: Long? = null

}
