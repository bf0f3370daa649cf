package app.qrcode

import android.graphics.Bitmap
import android.os.Bundle
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException

/**
 * Draws a text as a square barcode bitmap with ZXing: `format` names a BarcodeFormat (QR_CODE,
 * CODE_128 ...), `dimension` is the side in pixels. With the type "TEXT_TYPE" the text is encoded
 * as given; `bundle` carries contact or location data for the other types and is not read for text.
 */
class QrCodeEncoder(
    private val data: String?,
    private val bundle: Bundle?,
    private val type: String,
    private val format: String,
    private val dimension: Int
) {

    /** The barcode, black on white; null when there is no text. Throws WriterException when ZXing can't encode it. */
    @Throws(WriterException::class)
    fun encodeAsBitmap(): Bitmap? {
        val contents = data ?: return null
        val barcodeFormat = BarcodeFormat.valueOf(format)
        // Text outside Latin-1 needs UTF-8 in the barcode.
        val hints = if (contents.any { it.code > 0xFF }) mapOf(EncodeHintType.CHARACTER_SET to "UTF-8") else null
        val matrix = MultiFormatWriter().encode(contents, barcodeFormat, dimension, dimension, hints)
        val width = matrix.width
        val height = matrix.height
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            val offset = y * width
            for (x in 0 until width) {
                pixels[offset + x] = if (matrix.get(x, y)) BLACK else WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    private companion object {
        const val WHITE = -0x1
        const val BLACK = -0x1000000
    }
}
