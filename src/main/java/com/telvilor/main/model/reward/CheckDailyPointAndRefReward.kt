/*
 * Gson model pairing a daily bonus point check with three kinds of referral reward: points, a
 * VoucherReward and a Voucher, each null when absent from the response.
 */
package com.telvilor.main.model.reward

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import model.dranoto.Voucher
import model.dranoto.VoucherReward

class CheckDailyPointAndRefReward {

    @SerializedName("check_bonus_point")
    var checkBonusAvailability: CheckBonusAvailability? = null

    @SerializedName("referral_reward_point")
    var checkReferralRewardPoint: CheckPointReward? = null

    @SerializedName("referral_reward_dranoto")
    var checkDranoToReward: VoucherReward? = null

    @SerializedName("referral_reward_evc")
    var checkEvcReward: Voucher? = null

    companion object {
        fun createRequest(): JsonObject {
            // Sends an empty object, since the check takes no parameters.
            return JsonObject()
        }
    }
}
