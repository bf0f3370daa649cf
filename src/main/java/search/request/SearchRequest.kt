package search.request

import json.JsonField

/**
 * A market product search: the keyword typed so far, and whether the user submitted it (a
 * submitted search is remembered among the recent ones).
 */
data class SearchRequest(
    @JsonField("keyword")
    private val keyword: String,
    @JsonField("is_submit")
    private val submit: Boolean
)
