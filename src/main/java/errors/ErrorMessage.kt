package errors

/** The error of a failed request, as Resource carries it. */
typealias ErrorMessage = app.network2.ErrorMessage2
