package app.network2

import co.c_2

class PagedData<T> {


    /**
     * When an error reply has data, errorId becomes the code of ErrorMessage2 and errorText
     * becomes its message.
     */
    @c_2("error_id")
    var errorId: String? = null
        private set

    @c_2("error_text")
    var errorText: String? = null
        private set

    @c_2("results")
    var results: T? = null
        private set

    @c_2("page")
    private var page: Int? = null

    @c_2("row_per_page")
    private var rowPerPage: Int? = null

    @c_2("max_page")
    private var maxPage: Int? = null

    @c_2("next_page")
    var nextPage: Int? = null
        private set


}
