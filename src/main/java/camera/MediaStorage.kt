/*
 * Decides where photos are written and what they are named: an app-named folder under the first
 * external media directory, or internal app files otherwise.
 */
package camera

import android.content.Context
import com.telvilor.main.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

class MediaStorage {

    fun getOutputDirectory(context: Context): File {
        val file =
            context.externalMediaDirs.firstOrNull()
        val mediaDir = file?.let {
            File(
                it, context.resources.getString(R.string.app_name)
            ).apply { mkdirs() }
        }
        // Falls back to internal storage when no external media directory is usable
        return if (mediaDir != null && mediaDir.exists()) mediaDir else context.filesDir
    }

    fun createFileName(): String {
        // Names have one-second resolution, so two calls within the same second return the same
        // name.
        return SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(System.currentTimeMillis()) + ".jpg"
    }
}
