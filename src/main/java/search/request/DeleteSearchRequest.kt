package search.request

import json.JsonField

/**
 * Removes one recent search by its id; id 0 clears them all.
 */
data class DeleteSearchRequest(
    @JsonField("tsearch_recent_id")
    private val id: Int
)
