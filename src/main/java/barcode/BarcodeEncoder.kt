package barcode

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter

/**
 * Draws [contents] as a barcode of [format] (a [BarcodeFormat] name, e.g. "QR_CODE" or "CODE_128") in a
 * square of [dimension] pixels. [type] names the kind of contents ("TEXT_TYPE": plain text, the only kind
 * the app encodes) and [bundle] holds the fields of the structured kinds.
 */
class BarcodeEncoder(
    private val contents: String?,
    private val bundle: Bundle?,
    private val type: String,
    private val format: String,
    private val dimension: Int
) {

    /** The barcode in black on white, or null when there is nothing to encode. Throws WriterException. */
    fun encodeAsBitmap(): Bitmap? {
        if (contents == null) return null
        // Text outside Latin-1 is encoded as UTF-8 and says so.
        val hints = if (contents.any { it.code > 0xFF }) mapOf(EncodeHintType.CHARACTER_SET to "UTF-8") else null
        val matrix = MultiFormatWriter().encode(contents, BarcodeFormat.valueOf(format), dimension, dimension, hints)
        val width = matrix.width
        val height = matrix.height
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                pixels[y * width + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }
}
