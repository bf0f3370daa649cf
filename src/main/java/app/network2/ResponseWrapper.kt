package app.network2

import co.c_2

open class ResponseWrapper<T> {

    @c_2("response_function")
    private var function: String? = null
    @c_2("response_code")
    private var code: Int = 0

    @c_2("response_message")
    var message: String? = null
        private set
    @c_2("response_new_token")
    var newToken: String? = null
        private set

    @c_2("response_data")
    var data: PagedData<T>? = null
        private set

    companion object CHECKER {
        /**
         * True for a null wrapper, null data or null results. An empty results list counts as
         * present.
         */
        fun isDataEmpty(wrapper: ResponseWrapper<*>?): Boolean {
            return wrapper?.data?.results == null
        }

        /**
         * True when a 2xx reply carries no wrapper at all.
         */
        fun isError(wrapper: ResponseWrapper<*>?): Boolean {
            return wrapper == null
        }
    }
}
