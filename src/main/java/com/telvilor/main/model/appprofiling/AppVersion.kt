/*
 * Holds one app version record from JSON and splits its changelog text into separate entries.
 */
package com.telvilor.main.model.appprofiling

import com.google.gson.annotations.SerializedName

import java.util.Arrays

class AppVersion {
    @SerializedName("tappver_versioncode")
    var versionCode: Int = 0
    @SerializedName("tappver_versionname")
    var versionName: String? = null
    @SerializedName("tappver_is_urgent")
    var isUrgent: Boolean = false
    @SerializedName("tappver_changelog")
    var changelog: String? = null

    /**
     * A null changelog gives an empty list. Otherwise the text is split on ";" and only trailing
     * empty pieces are dropped: "a;b;" gives [a, b], but "a;;b" keeps the empty middle entry.
     */
    val changelogs: List<String>
        get() = if (changelog == null) ArrayList() else Arrays.asList(*changelog!!.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray())
}
