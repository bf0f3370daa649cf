package search.request

import com.google.gson.annotations.SerializedName

/**
 * Removes one recent search by its id; id 0 clears them all.
 */
data class DeleteSearchRequest(
    @SerializedName("tsearch_recent_id")
    private val id: Int
)
