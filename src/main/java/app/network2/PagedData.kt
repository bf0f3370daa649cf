/*
 * Holds the response_data part of a reply as Gson fills it: the server's error id and text, the
 * results payload, and paging numbers.
 */
package app.network2

import com.google.gson.annotations.SerializedName

class PagedData<T> {


    @SerializedName("error_id")
    var errorId: String? = null
        private set

    @SerializedName("error_text")
    var errorText: String? = null
        private set

    @SerializedName("results")
    var results: T? = null
        private set

    /**
     * Gson fills page, row_per_page and max_page, but these fields have no accessors, so nextPage
     * is the only paging value that can be read.
     */
    @SerializedName("page")
    private var page: Int? = null

    @SerializedName("row_per_page")
    private var rowPerPage: Int? = null

    @SerializedName("max_page")
    private var maxPage: Int? = null

    @SerializedName("next_page")
    var nextPage: Int? = null
        private set


}
