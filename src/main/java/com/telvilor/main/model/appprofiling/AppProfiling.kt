/*
 * Maps one feature entry from JSON through Gson, holding its id, name, active and shown flags, and
 * the title and text for when it is inactive. Each is* getter compares the id with one companion
 * constant. Because every getter uses a different value, at most one of them is true for any id.
 */
package com.telvilor.main.model.appprofiling

import com.google.gson.annotations.SerializedName

class AppProfiling {
    /**
     * If the JSON omits this key, id stays 0, which matches no constant, so every is* getter
     * returns false.
     */
    @SerializedName("mappprofiling_id")
    var id: Int = 0
    @SerializedName("mappprofiling_name")
    var name: String? = null
    /**
     * isActive and isShown are read separately. Both default to false when their keys are absent.
     */
    @SerializedName("mappprofiling_is_active")
    var isActive: Boolean = false
    @SerializedName("mappprofiling_is_shown")
    var isShown: Boolean = false
    /**
     * Both inactive texts stay null when the JSON omits them, so callers must handle null.
     */
    @SerializedName("mappprofiling_inactive_title")
    var titleInActiveInfo: String? = null
    @SerializedName("mappprofiling_inactive_info")
    var inActiveInfo: String? = null

    /**
     * Each getter is recomputed from id on every read, so a later change to id changes the answers
     * at once.
     */
    val isBuyPulsa: Boolean
        get() = id == BUY_PULSA

    val isPaketData: Boolean
        get() = id == PAKET_DATA

    val isTokenListrik: Boolean
        get() = id == TOKEN_LISTRIK

    val isTagihanListrik: Boolean
        get() = id == TAGIHAN_LISTRIK

    val isTransferPoint: Boolean
        get() = id == TRANSFER_POINT

    val isTransferVoucher: Boolean
        get() = id == TRANSFER_VOUCHER

    val isTransferCoupon: Boolean
        get() = id == TRANSFER_COUPON

    val isBraneliaHomePage: Boolean
        get() = id == BRANELIA_HOMEPAGE

    val isBraneliaPayment: Boolean
        get() = id == BRANELIA_PAYMENT

    val isBraneliaChangePin: Boolean
        get() = id == BRANELIA_CHANGE_PIN

    val isBraneliaTopUp: Boolean
        get() = id == BRANELIA_TOP_UP

    val isBraneliaResetPin: Boolean
        get() = id == BRANELIA_RESET_PIN

    /**
     * The name is kept as it stands. It matches GAME_VOUCHER, so id 29 makes this true and every
     * other getter false.
     */
    val isLanmeRix: Boolean
        get() = id == GAME_VOUCHER

    val isNewPromo: Boolean
        get() = id == NEW_PROMO

    val isHotPromo: Boolean
        get() = id == HOT_PROMO

    val isRecommendationPromo: Boolean
        get() = id == RECOMMENDATION_PROMO

    val isReferralCode: Boolean
        get() = id == REFERRAL_CODE

    val isExtraReward: Boolean
        get() = id == EXTRA_REWARD

    val isPromoForYou: Boolean
        get() = id == PROMO_FOR_YOU

    /**
     * The constants are not listed in numeric order. The promo ids 10 to 14 come after 15 to 39,
     * and several constants have no is* getter.
     */
    companion object {

        const val BUY_PULSA = 15
        const val PAKET_DATA = 16
        const val TOKEN_LISTRIK = 17
        const val TAGIHAN_LISTRIK = 18
        const val TRANSFER_POINT = 19
        const val TRANSFER_VOUCHER = 20
        const val TRANSFER_COUPON = 21
        const val BRANELIA_HOMEPAGE = 22
        const val BRANELIA_PAYMENT = 23
        const val BRANELIA_TOP_UP = 24
        const val BRANELIA_CHANGE_PIN = 25
        const val BRANELIA_RESET_PIN = 26
        const val KERETA_API = 27
        const val EZEEPINJAM = 28
        const val GAME_VOUCHER = 29
        const val BRANELIA_MY_ID = 30
        /**
         * Same value as BRANELIA_MY_ID, so a match on either is a match on both. Changing only
         * one of them would split them.
         */
        const val BRANELIA_ID_SAYA = 30
        const val BRANELIA_TRANSFER = 31
        const val BRANELIA_WITHDRAW = 32
        const val SELTABEX = 33
        const val PROMO_FOR_YOU = 34
        const val BRANELIA_UPGRADE = 38
        const val BRANELIA_PASSPORT_UPGRADE = 39
        /**
         * The promo group (10 to 14) sits below the other ids, so its checks never overlap theirs.
         */
        const val HOT_PROMO = 10
        const val EXTRA_REWARD = 13
        const val NEW_PROMO = 11
        const val RECOMMENDATION_PROMO = 12
        const val REFERRAL_CODE = 14
    }
}
