package com.telvilor.main.model

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

class MGMData {

    //field key json = mmemgetmem_desc
    @SerializedName("mmemgetmem_desc")
    var description: String? = null

    //field key json = mmemgetmem_share_text
    @SerializedName("mmemgetmem_share_text")
    var shareText: String? = null

    //field key json = mmemgetmem_image_header_url
    @SerializedName("mmemgetmem_image_header_url")
    var imageHeaderUrl: String? = null

    /**
     * Returns null or empty text unchanged, and returns null when referralCode is null. Otherwise
     * every "[referal_code]" placeholder is replaced with the code.
     */
    fun getFormattedShareText(referralCode: String?): String? {
        if (TextUtils.isEmpty(shareText)) return shareText
        // Formatting share [referral_code]
        return referralCode?.let { shareText!!.replace("[referal_code]", it) }
    }
}
