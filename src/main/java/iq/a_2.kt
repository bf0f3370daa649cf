package iq

import android.content.Context
import app.image.ImageCompressor
import java.io.File

/** The photo compressor (minified name): [b] gives the compressed copy of a photo file. */
object a_2 {

    suspend fun b(context: Context, file: File): File = ImageCompressor.compress(context, file)
}
