package logging

/** Writes [message] to the app's debug log. */
fun debugLog(message: Any?) = Logger.d(message)
