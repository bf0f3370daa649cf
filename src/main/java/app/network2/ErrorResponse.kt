package app.network2

/** A failed request or a reply without results. */
typealias ErrorResponse<T> = ApiErrorResponse<T>
