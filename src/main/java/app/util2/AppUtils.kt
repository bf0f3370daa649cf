package app.util2

import android.content.Intent
import android.view.Window
import android.view.WindowManager
import android.webkit.MimeTypeMap

/**
 * Small helpers the screens share: file types for uploads and the share sheet.
 */
object AppUtils {

    /**
     * The MIME type of a file, from the extension of its path; null when the extension is unknown.
     */
    @JvmStatic
    fun getMimeType(path: String?): String? {
        val extension = MimeTypeMap.getFileExtensionFromUrl(path)
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    }

    /**
     * The text with insert put after every period characters (not after the last group), e.g. a
     * PLN token in groups of four: "1234-5678-9012". A null text gives "".
     */
    @JvmStatic
    fun insertPeriodically(text: String?, insert: String, period: Int): String {
        return (text ?: "").chunked(period).joinToString(insert)
    }

    /**
     * A chooser that shares the text (e.g. a referral code) with the apps that take plain text.
     */
    @JvmStatic
    fun createShareIntent(text: String?): Intent {
        val send = Intent(Intent.ACTION_SEND)
        send.type = "text/plain"
        send.putExtra(Intent.EXTRA_TEXT, text)
        return Intent.createChooser(send, null)
    }

    /**
     * Turns the screen to full brightness while the window shows (e.g. a code to be scanned).
     */
    @JvmStatic
    fun setFullBrightness(window: Window?) {
        val attributes = window?.attributes ?: return
        attributes.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
        window.attributes = attributes
    }
}
