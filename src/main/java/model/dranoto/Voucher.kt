/*
 * Gson-mapped voucher record whose fields are filled from the JSON keys in the SerializedName
 * annotations; only isShownOnApp can be read from outside, and nothing can be set from outside.
 */
package model.dranoto

import com.google.gson.annotations.SerializedName

class Voucher {

    @SerializedName("tevoucher_id")
    private var voucherId: Long = 0

    @SerializedName("mevoucher_name")
    private var name: String? = null

    @SerializedName("mmemgetmem_referee_reward_image_url")
    private var referralImageUrl: String? = null

    @SerializedName("tmemgetmem_is_shown_on_app")
    var isShownOnApp: Boolean = false
        private set

    @SerializedName("reward_level")
    private var rewardLevel: Int = 0

    @SerializedName("mmemgetmem_referee_reward_text")
    private var referralText: String? = null
}
