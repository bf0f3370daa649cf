/*
 * A Serializable layer record that Gson fills through reflection from the snake_case keys. The
 * private setters leave Kotlin callers read-only access.
 */
package app.layer

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LayerInfo: Serializable {
    @SerializedName("layer_id")
    var layerId: Int = 0
        private set
    @SerializedName("name")
    var name: String? = null
        private set
    @SerializedName(value = "img")
    var img: String? = null
        private set
    @SerializedName(value = "layer_key")
    var layerKey: String = ""
        private set
}
