package product

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A top-level market category, as the market home lists it and as a product names its own.
 */
class Category : Serializable {

    @SerializedName("id")
    var id: Int = 0
        private set

    @SerializedName("name")
    var name: String? = null
        private set

    @SerializedName("img")
    var image: String? = null
        private set
}
