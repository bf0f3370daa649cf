/*
 * Models the server's common JSON envelope as Gson fills it: function name, numeric code, message,
 * a new token and a PagedData payload. ApiResponse uses it to judge success, and ErrorMessage2
 * reads error details from it.
 */
package app.network2

import com.google.gson.annotations.SerializedName

open class ResponseWrapper<T> {

    @SerializedName("response_function")
    private var function: String? = null
    @SerializedName("response_code")
    private var code: Int = 0

    @SerializedName("response_message")
    var message: String? = null
        private set
    @SerializedName("response_new_token")
    var newToken: String? = null
        private set

    @SerializedName("response_data")
    var data: PagedData<T>? = null
        private set

    companion object CHECKER {
        /**
         * Returns true when the wrapper, its data or data.results is null, so a reply that carries
         * only error fields counts as empty.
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
