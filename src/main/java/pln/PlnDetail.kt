package pln

import json.JsonField
import java.io.Serializable

/**
 * The PLN part of a payment answer: the token bought (prepaid) and the id of the PLN detail.
 */
class PlnDetail : Serializable {

    @JsonField("token")
    val token: String? = null

    @JsonField("pln_detail_id")
    val plnDetailId: String? = null
}
