package app.util

/** Writes [message] to the app's debug log. */
fun log(message: Any?) = logging.Logger.log(message)
