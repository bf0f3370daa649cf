package com.telvilor.main.model.appprofiling

import json.JsonField

import java.util.Arrays

class AppVersion {
    @JsonField("tappver_versioncode")
    var versionCode: Int = 0
    @JsonField("tappver_versionname")
    var versionName: String? = null
    @JsonField("tappver_is_urgent")
    var isUrgent: Boolean = false
    @JsonField("tappver_changelog")
    var changelog: String? = null

    /**
     * Splits on ";" and drops only trailing blanks, so "a;;b;" gives [a, "", b]. A null or empty
     * changelog gives an empty list.
     */
    val changelogs: List<String>
        get() = if (changelog == null) ArrayList() else Arrays.asList(*changelog!!.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray())
}
