package com.telvilor.main.model

import json.JsonField

/**
 * One phone entry with its id and description; every key shares the mcsmobile_ prefix.
 */
class CsPhone {

    @JsonField("mcsmobile_id")
    var id: Int = 0

    @JsonField("mcsmobile_mobile")
    var phone: String? = null

    @JsonField("mcsmobile_desc")
    var description: String? = null

}
