package outlet.model

import json.JsonField
import java.io.Serializable

/**
 * Opening hours for one day; times stay as the raw strings from the response.
 */
class StoreHours : Serializable {

    @JsonField("mstorehours_day")
    val day: String? = null

    @JsonField("mstorehours_from")
    val from: String? = null

    @JsonField("mstorehours_to")
    val to: String? = null

    @JsonField("mstorehours_is_open")
    @Suppress("unused")
    private val open: Boolean = false

}
