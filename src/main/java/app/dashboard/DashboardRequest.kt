/*
 * Request body holding an optional current location, which Gson writes under the key
 * current_location.
 */
package app.dashboard

import com.google.gson.annotations.SerializedName

data class DashboardRequest(
        @field:SerializedName("current_location") val location: String? = null
)
