/*
 * Gson request body for paged order history. The defaults give an empty status list, dateID 1, an
 * empty date range, page 0 and 100 rows per page.
 */
package request

import com.google.gson.annotations.SerializedName

data class HistoryRequest(
    @SerializedName("statusID") private var statusId: ArrayList<Int> = arrayListOf(),
    @SerializedName("dateID") private var dateId: Int = 1,
    @SerializedName("date_from") private var dateFrom: String = "",
    @SerializedName("date_to") private var dateTo: String = "",

    @SerializedName("page") private var page: Int = 0,
    @SerializedName("row_per_page") private var rowPerPage: Int = 100
) {
    companion object
}
