package core

import android.os.Build
import java.io.File

/** The splash's device check: a rooted device has an su binary on a system path or a test-keys build. */
object SecurityChecker {

    private val suPaths = listOf(
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su",
            "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/app/Superuser.apk")

    fun isCompromised(): Boolean {
        if (Build.TAGS?.contains("test-keys") == true) {
            return true
        }
        return suPaths.any { File(it).exists() }
    }
}
