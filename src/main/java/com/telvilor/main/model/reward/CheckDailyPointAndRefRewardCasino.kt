/*
 * Gson model with the same four JSON keys and field types as CheckDailyPointAndRefReward, kept as
 * a separate type; its request factory likewise returns an empty object.
 */
package com.telvilor.main.model.reward

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import model.dranoto.Voucher
import model.dranoto.VoucherReward

class CheckDailyPointAndRefRewardCasino {

    /**
     * Parsed into the same CheckBonusAvailability type, so its id can be passed on to
     * BonusPoint.createRequest.
     */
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
            val `object` = JsonObject()

            return `object`
        }
    }
}
