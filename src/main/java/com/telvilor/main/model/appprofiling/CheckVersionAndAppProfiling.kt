/*
 * Wraps a response that pairs the app version with its profiling entries and showcase ids.
 * createRequest builds the matching request body from fixed values.
 */
package com.telvilor.main.model.appprofiling

import com.google.gson.annotations.SerializedName

import com.google.gson.JsonObject

class CheckVersionAndAppProfiling {
    @SerializedName("app_version")
    var appVersion: AppVersion? = null
    @SerializedName("app_profiling")
    var appProfilings: ArrayList<AppProfiling>? = null
    /**
     * This is a nullable val with no default list, so it stays null when the key is absent.
     */
    @SerializedName("showcase_id")
    val showChasesId: ArrayList<Int>? = null

    companion object {

        /**
         * A new object is built on each call, so callers may change it freely. The values are
         * fixed and take no input.
         */
        fun createRequest(): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("device_nou", 7)
            jsonObject.addProperty("version_code", 220)
            return jsonObject
        }
    }
}
