/*
 * Failed-result ApiResponse, holding the error and HTTP status, -1 when unknown.
 */
package app.network2

data class ApiErrorResponse<T>(
    val errorMessage: ErrorMessage2,
    val httpCode: Int = -1
) : ApiResponse<T>()
