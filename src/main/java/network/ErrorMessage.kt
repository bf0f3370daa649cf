package network

/**
 * The error of a failed request, as Resource carries it.
 */
typealias ErrorMessage = app.network2.ErrorMessage2
