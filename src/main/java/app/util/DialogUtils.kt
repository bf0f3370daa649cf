package app.util

import android.app.Dialog
import android.content.Context
import android.view.inputmethod.InputMethodManager

/** Helpers the dialogs call on their clicks. */
object DialogUtils {

    /** Hides the soft keyboard of the dialog's focused view; without a focused view nothing is hidden. */
    @JvmStatic
    fun hideKeyboard(dialog: Dialog) {
        val view = dialog.currentFocus ?: return
        val imm = dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** What a click in a dialog does first: the keyboard is hidden. */
    @JvmStatic
    fun handleDialogClick(dialog: Dialog) = hideKeyboard(dialog)
}
