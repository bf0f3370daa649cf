package logging

import timber.log.Timber

/**
 * The app's debug log. Every message goes to Timber, so it shows only where a tree is planted
 * (EzeelinkApplication plants a DebugTree). A message with args is a format string.
 */
object Logger {

    @JvmStatic
    fun log(message: Any?, vararg args: Any?) {
        Timber.d(message?.toString(), *args)
    }

    @JvmStatic
    fun debug(message: Any?, vararg args: Any?) {
        Timber.d(message?.toString(), *args)
    }

    @JvmStatic
    fun d(message: Any?, vararg args: Any?) {
        Timber.d(message?.toString(), *args)
    }

    @JvmStatic
    fun info(message: Any?, vararg args: Any?) {
        Timber.i(message?.toString(), *args)
    }

    @JvmStatic
    fun warning(message: Any?, vararg args: Any?) {
        Timber.w(message?.toString(), *args)
    }

    @JvmStatic
    fun error(message: Any?, vararg args: Any?) {
        Timber.e(message?.toString(), *args)
    }

    @JvmStatic
    fun e(message: Any?, vararg args: Any?) {
        Timber.e(message?.toString(), *args)
    }
}
