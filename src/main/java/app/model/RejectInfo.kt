package app.model

import json.JsonField
import java.io.Serializable

/**
 * Only rejectReason is read from JSON; setters stay private.
 */
class RejectInfo : Serializable {

    @JsonField("reject_reason")
    var rejectReason: String? = null
        private set
}
