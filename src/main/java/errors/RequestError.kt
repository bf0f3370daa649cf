package errors

/**
 * A failed request as the callbacks hand it on (error id, text and HTTP code).
 */
typealias RequestError = app.network2.ErrorMessage2
