package app.request

import json.JsonField

/**
 * Defaults request page 0 of up to 100 rows, with period and category 0.
 */
data class HistoryRequest(@JsonField("period") private var period: Int = 0,
                          @JsonField("category") private var category: Int = 0,
                          @JsonField("page") private var page: Int = 0,
                          @JsonField("row_per_page") private var rowPerPage: Int = 100) {

    override fun toString(): String {
        return "HistoryRequest(periode=$period, category=$category, page=$page, rowPerPage=$rowPerPage)"
    }
}
