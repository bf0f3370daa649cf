package com.telvilor.main.model

import serialization.JsonField

/**
 * Generic response wrapper whose results are typed by T. Of the paging fields, only nextPage can
 * be read from outside.
 */
class ResponseData<T> {
    @JsonField("error_id")
    var errorId: String? = null

    @JsonField("error_text")
    var errorText: String? = null

    @JsonField("results")
    var result: T? = null

    @JsonField("page")
    private var page: Int? = null

    @JsonField("max_page")
    private var maxPage: Int? = null

    @JsonField("row_per_page")
    private var rowPerPage: Int? = null

    @JsonField("next_page")
    var nextPage: Int? = null
}
