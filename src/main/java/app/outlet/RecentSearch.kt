/*
 * Gson-parsed recent search entry with a publicly readable name and a private id.
 */
package app.outlet

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RecentSearch : Serializable {
    @SerializedName("tsearch_recent_id")
    private var id: Int? = 0

    @SerializedName("tsearch_recent_name")
    var name: String? = null
        private set
}
