/*
 * Holds one provider record that Gson fills from the listed JSON keys; private setters let outside
 * code only read the values, and Serializable lets the object travel in an Intent or Bundle.
 */
package com.telvilor.main.ppob.homeppob.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Provider : Serializable {
    @SerializedName("mprovfix_id")
    private var fixId: String? = null

    @SerializedName("mprovfix_providerid")
    var providerId: String? = null
        private set

    @SerializedName("mprovider_name")
    var providerName: String? = null
        private set

    @SerializedName("mprovfix_prefix")
    var fixPrefix: String? = null
        private set

    @SerializedName("mprovider_logo_url")
    var logoUrl: String? = null
        private set
}
