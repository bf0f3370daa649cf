/*
 * Runs camera work on a background thread of its own: create starts a freshly named HandlerThread
 * and binds a Handler to its looper, and any exception escaping that thread goes to an uncaught
 * handler that discards it.
 */
package app.camera2

import android.os.Handler
import android.os.HandlerThread

class CameraHandler private constructor(thread: HandlerThread) : Handler(thread.looper) {

    init {
        thread.uncaughtExceptionHandler = UncaughtHandler
    }

    private object UncaughtHandler : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(t: Thread, e: Throwable) {}
    }

    companion object {

        fun create(): CameraHandler {
            val thread = HandlerThread("CameraHandler" + "@" + System.currentTimeMillis())
            // The thread must be started before the Handler is built, because its looper does not
            // exist until start runs.
            thread.start()
            return CameraHandler(thread)
        }
    }
}
