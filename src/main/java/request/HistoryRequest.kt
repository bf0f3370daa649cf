package request

import co.c_2

/**
 * By default: dateId 1, empty date range and status list, page 0, 100 rows per page.
 */
data class HistoryRequest(
    @c_2("statusID") private var statusId: ArrayList<Int> = arrayListOf(),
    @c_2("dateID") private var dateId: Int = 1,
    @c_2("date_from") private var dateFrom: String = "",
    @c_2("date_to") private var dateTo: String = "",

    @c_2("page") private var page: Int = 0,
    @c_2("row_per_page") private var rowPerPage: Int = 100
) {
    companion object
}
