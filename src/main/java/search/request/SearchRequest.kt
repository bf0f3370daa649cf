package search.request

import com.google.gson.annotations.SerializedName

/**
 * A market product search: the keyword typed so far, and whether the user submitted it (a
 * submitted search is remembered among the recent ones).
 */
data class SearchRequest(
    @SerializedName("keyword")
    private val keyword: String,
    @SerializedName("is_submit")
    private val submit: Boolean
)
