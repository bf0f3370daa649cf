/*
 * Successful-result ApiResponse, holding the body exactly as Retrofit returned it.
 */
package app.network2

data class ApiSuccessResponse<T>(val body: T) : ApiResponse<T>()
