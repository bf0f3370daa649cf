/*
 * Holds one day's opening hours as the day, from and to strings, unparsed, plus a private open
 * flag.
 */
package outlet.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class StoreHours : Serializable {

    @SerializedName("mstorehours_day")
    val day: String? = null

    @SerializedName("mstorehours_from")
    val from: String? = null

    @SerializedName("mstorehours_to")
    val to: String? = null

    @SerializedName("mstorehours_is_open")
    @Suppress("unused")
    private val open: Boolean = false

}
