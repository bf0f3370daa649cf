/*
 * Gson model of a login reply: the access token, the user profile, a must-register flag and a list
 * of showcase ids.
 */
package com.telvilor.main.model

import com.google.gson.annotations.SerializedName
import com.telvilor.main.profile.model.Profile
import java.util.ArrayList

/**
 * LoginResponse model
 */
class LoginResponse {

    //field key json = access token
    @SerializedName("access_token")
    var token: String? = null

    @SerializedName("profile")
    var profile: Profile? = null

    @SerializedName("must_register")
    val isMustRegister: Boolean? = false

    /**
     * The setter is private, so code outside this class can read the list but cannot replace it.
     */
    @SerializedName("showcase_id")
    var showChasesId: ArrayList<Int>? = null
        private set
}
