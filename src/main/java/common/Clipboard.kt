package common

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/** Puts the text on the clipboard, under the label. */
fun copyToClipboard(context: Context, label: String, text: String) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
}
