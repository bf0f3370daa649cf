package com.telvilor.main.loyalty

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.telvilor.main.AppTest
import com.telvilor.main.R
import com.telvilor.main.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.ByteArrayOutputStream

/**
 * Job 10, scan and show codes: on the voucher code activation the scanner's choice screen decodes
 * an image picked from the gallery; one without a code is refused and the scanner stays open.
 * Native graphics give the picked image its pixels; this class runs in its own JVM (pom.xml's
 * `alone` execution), as the native-lib stand-in loads once per JVM and this graphics mode has its own sandbox.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ScanAPickedImageTest.DecodingMedia::class])
class ScanAPickedImageTest : AppTest() {

    /**
     * The device's MediaStore.Images.Media.getBitmap, which decodes the image the resolver opens;
     * Robolectric's own hands back a blank 100x100 bitmap under native graphics.
     */
    @Implements(MediaStore.Images.Media::class)
    class DecodingMedia {
        companion object {
            @JvmStatic
            @Implementation
            fun getBitmap(resolver: ContentResolver, uri: Uri): Bitmap = resolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
        }
    }

    @Test
    fun aPickedImageWithACodeFillsTheCode() {
        val activation = ScanAndShowCodesTest.openActivation()
        val (intent, choice) = ScanAndShowCodesTest.scan(activation)
        fun pick(id: Int, image: Bitmap) {
            choice.findViewById<View>(R.id.linearLayoutGallery).performClick()
            val gallery = shadowOf(choice).nextStartedActivityForResult
            val picked = Uri.parse("content://media/external/images/media/$id")
            val png = ByteArrayOutputStream().also { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
            shadowOf(choice.contentResolver).registerInputStream(picked, png.toByteArray().inputStream())
            shadowOf(choice).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(picked))
        }

        // A blank image holds no code: refused, the scanner stays open.
        pick(7, Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) })
        assertTrue(Screen.texts(choice).contains(choice.getString(R.string.barcode_choice_different)))
        assertFalse(choice.isFinishing)

        // A picked file that is no image is refused as well, and the scanner stays open.
        choice.findViewById<View>(R.id.linearLayoutGallery).performClick()
        val gallery = shadowOf(choice).nextStartedActivityForResult
        val broken = Uri.parse("content://media/external/images/media/9")
        shadowOf(choice.contentResolver).registerInputStream(broken, "no image".byteInputStream())
        shadowOf(choice).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(broken))
        assertFalse(choice.isFinishing)

        // A QR code of a voucher code is read and handed back like a live scan.
        val matrix = QRCodeWriter().encode("DRT7-7001-1223-3446", BarcodeFormat.QR_CODE, 300, 300)
        val qr = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        for (x in 0 until 300) for (y in 0 until 300) qr.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        pick(8, qr)
        assertTrue(choice.isFinishing)
        shadowOf(activation).receiveResult(intent, shadowOf(choice).resultCode, shadowOf(choice).resultIntent)
        assertEquals("DRT7700112233446", activation.findViewById<EditText>(R.id.editTextDranoToCode).text.toString())
    }
}
