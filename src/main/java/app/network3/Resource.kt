package app.network3

import app.network2.ErrorMessage

/**
 * The state of one request as a screen sees it: loading, success with the data and the next page,
 * error with the error message, or finish once the request is over. Equal states compare equal, so
 * a LiveData can skip a repeated one.
 */
data class Resource<out T>(
    val status: Status,
    val data: T?,
    val errorMessage: ErrorMessage?,
    val nextPage: Int = 0
) {

    val isLoading: Boolean
        get() = status == Status.LOADING

    val isSuccess: Boolean
        get() = status == Status.SUCCESS

    val isError: Boolean
        get() = status == Status.ERROR

    val isFinish: Boolean
        get() = status == Status.FINISH

    /** The error message under its short name. */
    val error: ErrorMessage?
        get() = errorMessage

    companion object {

        fun <T> loading(data: T?): Resource<T> = Resource(Status.LOADING, data, null)

        /** nextPage is the page the server offers next, 0 when there is none. */
        fun <T> success(data: T?, nextPage: Int = 0): Resource<T> = Resource(Status.SUCCESS, data, null, nextPage)

        fun <T> error(errorMessage: ErrorMessage?, data: T? = null): Resource<T> = Resource(Status.ERROR, data, errorMessage)

        fun <T> finish(data: T?): Resource<T> = Resource(Status.FINISH, data, null)
    }
}

/** The states a Resource can be in. */
enum class Status {
    LOADING,
    SUCCESS,
    ERROR,
    FINISH
}
