/*
 * Turns a Retrofit outcome into one of two subtypes: ApiSuccessResponse holding the body, or
 * ApiErrorResponse holding an ErrorMessage2. Callers pass a thrown exception to fromThrowable or a
 * completed Response to fromResponse, then branch on the subtype they get back.
 */
package app.network2

import retrofit2.Response

open class ApiResponse<T> {

    constructor() {

    }

    companion object FACTORY {

        /**
         * An exception carries no HTTP status, so httpCode keeps its default of -1.
         */
        fun <T> fromThrowable(error: Throwable): ApiErrorResponse<T> {
            val message = ErrorMessage2.FACTORY.fromThrowable(error)
            return ApiErrorResponse<T>(message)
        }

        /**
         * Success needs a 2xx status and a non-null body that is a ResponseWrapper whose
         * data.results is non-null. A 2xx that fails any of these checks gives the null-body error
         * with httpCode -1. For example, a 200 whose results are null fails. A non-2xx reply keeps
         * its status, so a 404 gives httpCode 404.
         */
        fun <T> fromResponse(response: Response<T>): ApiResponse<T> {
            return if (response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    if (body is ResponseWrapper<*>) {
                        val checkData = ResponseWrapper.CHECKER.isDataEmpty(body)
                        if (!checkData) {
                            // The success holds the whole wrapper as the body, not just its
                            // results.
                            ApiSuccessResponse(body)
                        } else {
                            ApiErrorResponse<T>(ErrorMessage2.FACTORY.createNullBodyError())
                        }
                    } else {
                        ApiErrorResponse(ErrorMessage2.FACTORY.createNullBodyError())
                    }
                } else {
                    ApiErrorResponse(ErrorMessage2.FACTORY.createNullBodyError())
                }
            } else {
                //error
                val message: ErrorMessage2
                message = ErrorMessage2.FACTORY.fromResponse(response)
                ApiErrorResponse<T>(message, response.code())
            }
        }
    }
}
