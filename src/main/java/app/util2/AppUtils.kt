package app.util2

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.ContactsContract
import com.telvilor.main.EzeelinkApplication
import android.content.res.Resources
import android.view.Window
import android.view.WindowManager
import android.webkit.MimeTypeMap
import android.widget.DatePicker
import java.util.Calendar
import java.util.Date
import app.util.isValidPhone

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

    /**
     * A phone number as the PPOB screens and the backend read it: digits only, with a leading
     * country code 62 written as 0 (e.g. "+62 812-3456" becomes "08123456").
     */
    @JvmStatic
    fun normalizePhoneNumber(phoneNumber: String?): String {
        val digits = phoneNumber.orEmpty().filter { it.isDigit() }
        return if (digits.startsWith("62")) "0" + digits.substring(2) else digits
    }

    /**
     * A phone number for display, in groups of four digits (e.g. "0812-3456-7890").
     */
    @JvmStatic
    fun formatPhoneNumber(phoneNumber: String?): String {
        return normalizePhoneNumber(phoneNumber).chunked(4).joinToString("-")
    }

    /**
     * Whether the text is a phone number (Android's phone pattern); an empty or null text is not.
     */
    @JvmStatic
    fun isValidPhoneNumber(phoneNumber: String?): Boolean = phoneNumber.isValidPhone()

    /**
     * The day a date picker shows, at midnight in the default time zone.
     */
    @JvmStatic
    fun getDateFromDatePicker(datePicker: DatePicker): Date {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(datePicker.year, datePicker.month, datePicker.dayOfMonth)
        return calendar.time
    }

    /**
     * Density-independent pixels in screen pixels.
     */
    @JvmStatic
    fun dpToPx(dp: Int): Int {
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }

    /**
     * The phone numbers of the contact that contactUri (a contact picked from the address book)
     * points at; empty when it has none.
     */
    @JvmStatic
    fun getContactPhoneNumbers(contactUri: Uri?): ArrayList<String> {
        val numbers = ArrayList<String>()
        if (contactUri == null) return numbers
        val resolver = EzeelinkApplication.requireInstance().contentResolver
        val contactId = resolver.query(contactUri, arrayOf(ContactsContract.Contacts._ID), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: return numbers
        resolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER),
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
            arrayOf(contactId),
            null
        )?.use {
            while (it.moveToNext()) it.getString(0)?.let { number -> numbers.add(number) }
        }
        return numbers
    }

    /** A copy of [array] in random order (the PIN keypad shuffles its keys with it). */
    @JvmStatic
    fun shuffleArray(array: IntArray): IntArray {
        val copy = array.copyOf()
        copy.shuffle()
        return copy
    }

    /**
     * The drawable drawn onto a bitmap of its own size (1x1 when it has none), such as an adaptive
     * launcher icon that BitmapFactory cannot decode.
     */
    @JvmStatic
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}
