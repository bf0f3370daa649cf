package app.model

import json.JsonField
import java.io.Serializable

/**
 * status is private with no accessor in this class.
 */
class StatusInfo : Serializable {

    @JsonField("status")
    private var status: String? = null
}
