package app.files

import android.content.ContentResolver
import android.net.Uri
import java.io.File

/**
 * Turns a file-scheme Uri into a File built from its path. Other schemes such as content, or a
 * null path, throw IllegalArgumentException.
 */
fun Uri.toFile(): File {
    require(scheme == ContentResolver.SCHEME_FILE) { "Uri lacks 'file' scheme: $this" }
    val path = requireNotNull(path) { "Uri path is null: $this" }
    return File(path)
}
