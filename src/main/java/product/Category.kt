package product

import json.JsonField
import java.io.Serializable

/**
 * A top-level market category, as the market home lists it and as a product names its own.
 */
class Category : Serializable {

    @JsonField("id")
    var id: Int = 0
        private set

    @JsonField("name")
    var name: String? = null
        private set

    @JsonField("img")
    var image: String? = null
        private set
}
