package com.telvilor.main.model.reward

import serialization.JsonField
import com.google.gson.JsonObject
import model.dranoto.Voucher
import model.dranoto.VoucherReward

/**
 * Same fields and keys as CheckDailyPointAndRefReward, kept as a separate type.
 */
class CheckDailyPointAndRefRewardCasino {

    @JsonField("check_bonus_point")
    var checkBonusAvailability: CheckBonusAvailability? = null

    @JsonField("referral_reward_point")
    var checkReferralRewardPoint: CheckPointReward? = null

    @JsonField("referral_reward_dranoto")
    var checkDranoToReward: VoucherReward? = null

    @JsonField("referral_reward_evc")
    var checkEvcReward: Voucher? = null


    companion object {
        fun createRequest(): JsonObject {
            // Sends no parameters; the body is always an empty JSON object.
            val `object` = JsonObject()

            return `object`
        }
    }
}
