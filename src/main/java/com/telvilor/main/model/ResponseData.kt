/*
 * Wraps an API reply. errorId and errorText carry failure details, result holds the payload of
 * type T, and nextPage is the only paging field readable from outside.
 */
package com.telvilor.main.model

import com.google.gson.annotations.SerializedName

class ResponseData<T> {
    @SerializedName("error_id")
    var errorId: String? = null

    @SerializedName("error_text")
    var errorText: String? = null

    @SerializedName("results")
    var result: T? = null

    @SerializedName("page")
    private var page: Int? = null

    @SerializedName("max_page")
    private var maxPage: Int? = null

    @SerializedName("row_per_page")
    private var rowPerPage: Int? = null

    @SerializedName("next_page")
    var nextPage: Int? = null
}
