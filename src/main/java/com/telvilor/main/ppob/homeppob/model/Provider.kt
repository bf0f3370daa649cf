package com.telvilor.main.ppob.homeppob.model

import json.JsonField
import java.io.Serializable

class Provider : Serializable {
    @JsonField("mprovfix_id")
    private var fixId: String? = null

    @JsonField("mprovfix_providerid")
    var providerId: String? = null
        private set

    @JsonField("mprovider_name")
    var providerName: String? = null
        private set

    @JsonField("mprovfix_prefix")
    var fixPrefix: String? = null
        private set

    @JsonField("mprovider_logo_url")
    var logoUrl: String? = null
        private set
}
