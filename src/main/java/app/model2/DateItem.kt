/*
 * Serializable holder for one nullable date value, read from the JSON key date.
 */
package app.model2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DateItem : Serializable {
    @SerializedName("date")
    var date: Long? = null

}
