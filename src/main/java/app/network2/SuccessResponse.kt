package app.network2

/** A 2xx reply whose wrapper carries results. */
typealias SuccessResponse<T> = ApiSuccessResponse<T>
