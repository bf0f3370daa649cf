package logging

/** Logger.d called as a top-level function. */
fun logd(message: Any?) = Logger.d(message)

/** Logger.debug called as a top-level function. */
fun logDebug(message: Any?) = Logger.debug(message)
