package com.telvilor.main.model.reward

import serialization.JsonField
import com.google.gson.JsonObject
import model.dranoto.Voucher
import model.dranoto.VoucherReward

/**
 * Every field is nullable, so any section the response lacks stays null.
 */
class CheckDailyPointAndRefReward {

    @JsonField("check_bonus_point")
    var checkBonusAvailability: CheckBonusAvailability? = null

    @JsonField("referral_reward_point")
    var checkReferralRewardPoint: CheckPointReward? = null

    @JsonField("referral_reward_dranoto")
    var checkDranoToReward: VoucherReward? = null

    @JsonField("referral_reward_evc")
    var checkEvcReward: Voucher? = null

    companion object {
        /**
         * This check sends no parameters, only an empty JSON object.
         */
        fun createRequest(): JsonObject {
            return JsonObject()
        }
    }
}
