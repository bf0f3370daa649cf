package textutil

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.widget.TextView
import androidx.core.content.ContextCompat

/** Puts icons into text. */
object IconHelper {

    /** Shows the drawable [iconRes], sized [width] x [height] pixels, in place of each [token] in the text view's text. */
    fun replaceWithIcon(textView: TextView, token: String, iconRes: Int, width: Int, height: Int) {
        val text = textView.text.toString()
        val spannable = SpannableString(text)
        var start = text.indexOf(token)
        while (start >= 0) {
            val icon = ContextCompat.getDrawable(textView.context, iconRes) ?: return
            icon.setBounds(0, 0, width, height)
            spannable.setSpan(ImageSpan(icon, ImageSpan.ALIGN_BOTTOM), start, start + token.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = text.indexOf(token, start + token.length)
        }
        textView.text = spannable
    }
}
