package com.telvilor.main.model

import json.JsonField
import com.telvilor.main.profile.model.Profile
import java.util.ArrayList

/**
 * LoginResponse model
 */
class LoginResponse {

    //field key json = access token
    @JsonField("access_token")
    var token: String? = null

    @JsonField("profile")
    var profile: Profile? = null

    @JsonField("must_register")
    val isMustRegister: Boolean? = false

    /**
     * The setter is private, so outside code cannot replace the showcase id list.
     */
    @JsonField("showcase_id")
    var showChasesId: ArrayList<Int>? = null
        private set
}
