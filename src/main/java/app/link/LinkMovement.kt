package app.link

import android.widget.TextView

/**
 * Links in a text view: a tap on a link is handed to an OnLinkClickListener.
 */
class LinkMovement {

    interface OnLinkClickListener {
        /** Returns true when the tap on the link was handled. */
        fun onLinkClick(view: TextView?, link: String): Boolean
    }
}
