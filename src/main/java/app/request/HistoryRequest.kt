/*
 * Holds the filter and paging numbers for a history query, written by Gson under period, category,
 * page and row_per_page.
 */
package app.request

import com.google.gson.annotations.SerializedName

/**
 * With no arguments, it asks for page 0 with 100 rows, and period and category are 0.
 */
data class HistoryRequest(@SerializedName("period") private var period: Int = 0,
                          @SerializedName("category") private var category: Int = 0,
                          @SerializedName("page") private var page: Int = 0,
                          @SerializedName("row_per_page") private var rowPerPage: Int = 100) {

    override fun toString(): String {
        return "HistoryRequest(periode=$period, category=$category, page=$page, rowPerPage=$rowPerPage)"
    }
}
