/*
 * Activity extensions that build dialogs and hide the keyboard. The three `ConfirmDialog` builders
 * differ only in whether the dialog comes from its constructor or from `factory.createPrimary` or
 * `createSecondary`. Each then chains `setTitleAndColor` and `setMessage` and returns the result.
 * `createProgressDialog` records its dialog in `progressDialogs` so that a later
 * `hideProgressDialog` on the same activity can dismiss it. The progress dialog is returned
 * without being shown.
 */
package app.util

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.view.inputmethod.InputMethodManager
import app.dialog2.ConfirmDialog

fun Activity.showDialog(
    title: String? = null,
    message: String? = null,
    cancelable: Boolean = false
): ConfirmDialog {
    return ConfirmDialog(this, cancelable).setTitleAndColor(title).setMessage(message)
}

fun Activity.showDialogStyleA(
    title: String? = null,
    message: String? = null,
    cancelable: Boolean = false
): ConfirmDialog {
    return ConfirmDialog.factory.createPrimary(this, cancelable).setTitleAndColor(title).setMessage(message)
}

fun Activity.showDialogStyleB(
    title: String? = null,
    message: String? = null,
    cancelable: Boolean = false
): ConfirmDialog {
    return ConfirmDialog.factory.createSecondary(this, cancelable).setTitleAndColor(title).setMessage(message)
}

fun Activity.createProgressDialog(
    title: String? = null,
    message: String? = null,
    cancelable: Boolean = false
): ProgressDialog {
    val dialog = ProgressDialog(this)
    dialog.setTitle(title)
    dialog.setMessage(message)
    dialog.setCancelable(cancelable)
    // The weak key and weak value let both the activity and the dialog be collected. A second call
    // replaces the entry, so `hideProgressDialog` reaches only the newest dialog.
    progressDialogs[this] = java.lang.ref.WeakReference(dialog)
    return dialog
}

/** The last progress dialog createProgressDialog made for each activity, for hideProgressDialog. */
private val progressDialogs = java.util.WeakHashMap<Activity, java.lang.ref.WeakReference<ProgressDialog>>()

/** Dismisses the last progress dialog createProgressDialog made for this activity, if it is showing. */
fun Activity.hideProgressDialog() {
    progressDialogs[this]?.get()?.takeIf { it.isShowing }?.dismiss()
}

fun Activity.hideKeyboard() {
    val view = currentFocus
    // With no focused view there is no window token to pass, so nothing is hidden.
    if (view != null) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

/** hideKeyboard called in its static form, with the activity as argument. */
@JvmName("hideKeyboardOf")
fun hideKeyboard(activity: Activity) = activity.hideKeyboard()
