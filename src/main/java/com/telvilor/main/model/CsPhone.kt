/*
 * Gson model for one support phone entry, with its numeric id, phone number and description.
 */
package com.telvilor.main.model

import com.google.gson.annotations.SerializedName

class CsPhone {

    @SerializedName("mcsmobile_id")
    var id: Int = 0

    @SerializedName("mcsmobile_mobile")
    var phone: String? = null

    @SerializedName("mcsmobile_desc")
    var description: String? = null

}
