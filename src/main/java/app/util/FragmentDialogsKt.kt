/*
 * Fragment versions of the dialog builders. Each uses the fragment's context and otherwise matches
 * the Context ones: the plain constructor or `factory.createPrimary` or `createSecondary`,
 * followed by `setTitleAndColor` and `setMessage`.
 */
package app.util

import android.app.ProgressDialog
import androidx.fragment.app.Fragment
import app.dialog2.ConfirmDialog

fun Fragment.showDialog(
    title: String? = null,
    message: String? = null,
    cancelable: Boolean = false
): ConfirmDialog {
    // `context!!` throws `NullPointerException` when the fragment has no context, so call these
    // only while it is attached.
    return ConfirmDialog(context!!, cancelable).setTitleAndColor(title).setMessage(message)
}

fun Fragment.showDialogStyleA(
    title: String? = null,
    message: String? = null,
    cancelable: Boolean = false
): ConfirmDialog {
    return ConfirmDialog.factory.createPrimary(context!!, cancelable).setTitleAndColor(title).setMessage(message)
}

fun Fragment.showDialogStyleB(
    title: String? = null,
    message: String? = null,
    cancelable: Boolean = false
): ConfirmDialog {
    return ConfirmDialog.factory.createSecondary(context!!, cancelable).setTitleAndColor(title).setMessage(message)
}

fun Fragment.createProgressDialog(
    title: String? = null,
    message: String? = null,
    cancelable: Boolean = false
): ProgressDialog {
    val dialog = ProgressDialog(context)
    dialog.setTitle(title)
    dialog.setMessage(message)
    dialog.setCancelable(cancelable)
    // Returned unshown and not recorded, so the Activity `hideProgressDialog` does not track it.
    return dialog
}

/** The alert dialog of the fragment's context (see Context.showAlertDialog). */
fun Fragment.showAlertDialog(
    title: String? = null,
    message: String? = null,
    cancelable: Boolean = false
): ConfirmDialog = requireContext().showAlertDialog(title, message, cancelable)
