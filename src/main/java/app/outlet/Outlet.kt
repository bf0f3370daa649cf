package app.outlet

import json.JsonField
import java.io.Serializable

class Outlet : Serializable {
    /**
     * Filled from JSON. The private setter leaves callers read-only access.
     */
    @JsonField(value = "moutlet_name")
    var name: String? = null
        private set
    @JsonField(value = "outlet_nou")
    private var outletNou: Int? = 0
}
