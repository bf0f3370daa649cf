package app.network2

/**
 * The error of a failed request, as Resource carries it.
 */
typealias ErrorMessage = ErrorMessage2
