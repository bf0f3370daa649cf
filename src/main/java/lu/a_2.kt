package lu

import timber.log.Timber

/** Logging (Timber). */
object a_2 {
    /** Logs [message] with [args] at debug level. */
    @JvmStatic
    fun a(message: String?, vararg args: Any?) = Timber.d(message, *args)

    /** Logs [message] at debug level. */
    @JvmStatic
    fun d(message: String?) = Timber.d(message)
}
