/*
 * Gson model of one recent search entry; its values are read-only outside the class.
 */
package app.search2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class RecentSearchItem : Serializable {
    @SerializedName("tsearch_recent_id")
    var id = 0
        /**
         * Stays 0 when the JSON has no id.
         */
        private set

    @SerializedName("tsearch_recent_name")
    var name: String? = null
        private set
}
