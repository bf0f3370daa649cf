package app.outlet

import json.JsonField
import java.io.Serializable

/**
 * A stored recent search. Only name can be read from outside.
 */
class RecentSearch : Serializable {
    @JsonField("tsearch_recent_id")
    private var id: Int? = 0

    @JsonField("tsearch_recent_name")
    var name: String? = null
        private set
}
