package app.layer

import co.JsonField
import java.io.Serializable

/**
 * Setters are private, so code outside this class cannot change these fields.
 */
class LayerInfo: Serializable {
    @JsonField("layer_id")
    var layerId: Int = 0
        private set
    @JsonField("name")
    var name: String? = null
        private set
    @JsonField(value = "img")
    var img: String? = null
        private set
    /**
     * Unlike the nullable fields, layerKey is never null and starts as an empty string.
     */
    @JsonField(value = "layer_key")
    var layerKey: String = ""
        private set
}
