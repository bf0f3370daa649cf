package app.dashboard

import co.c_2

/**
 * location defaults to null, so a request can be built with no arguments.
 */
data class DashboardRequest(
        @field:c_2("current_location") val location: String? = null
)
