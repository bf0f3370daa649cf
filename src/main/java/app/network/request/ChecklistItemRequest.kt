package app.network.request

import co.c_2

/**
 * Both fields are var, so check can be flipped after construction.
 */
data class ChecklistItemRequest(
    @c_2("tcartlog_id") var id: Int,
    @c_2("status") var check: Boolean
)
