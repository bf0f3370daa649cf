/*
 * Context extensions that build a `ConfirmDialog` from its constructor or from
 * `factory.createPrimary` or `createSecondary`, chain `setTitleAndColor` and `setMessage`, and
 * return it. There is also a `ProgressDialog` builder that sets title, message and cancelable. The
 * `@JvmName` wrappers at the end give each helper a static form that takes the context first. An
 * extension's receiver compiles to its first parameter, so without the new names the wrappers
 * would clash with the extensions' JVM signatures.
 */
package app.util

import android.app.ProgressDialog
import android.content.Context
import app.dialog2.ConfirmDialog

fun Context.showDialog(
    title: String? = null,
    message: String? = null,
    cancelable: Boolean = false
): ConfirmDialog {
    return ConfirmDialog(this, cancelable).setTitleAndColor(title).setMessage(message)
}

fun Context.showDialogStyleA(
    title: String? = null,
    message: String? = null,
    cancelable: Boolean = false
): ConfirmDialog {
    return ConfirmDialog.factory.createPrimary(this, cancelable).setTitleAndColor(title).setMessage(message)
}

fun Context.showDialogStyleB(
    title: String? = null,
    message: String? = null,
    cancelable: Boolean = false
): ConfirmDialog {
    return ConfirmDialog.factory.createSecondary(this, cancelable).setTitleAndColor(title).setMessage(message)
}

fun Context.createProgressDialog(
    title: String? = null,
    message: String? = null,
    cancelable: Boolean = false
): ProgressDialog {
    // Unlike the Activity overload, nothing records this dialog, so `hideProgressDialog` cannot
    // reach it.
    val dialog = ProgressDialog(this)
    dialog.setTitle(title)
    dialog.setMessage(message)
    dialog.setCancelable(cancelable)
    return dialog
}

/** The dialog and progress helpers above, called in their static form with the context as first argument. */
@JvmName("showDialogOf")
fun showDialog(context: Context, title: String? = null, message: String? = null, cancelable: Boolean = false): ConfirmDialog =
    context.showDialog(title, message, cancelable)

@JvmName("showDialogStyleAOf")
fun showDialogStyleA(context: Context, title: String? = null, message: String? = null, cancelable: Boolean = false): ConfirmDialog =
    context.showDialogStyleA(title, message, cancelable)

@JvmName("showDialogStyleBOf")
fun showDialogStyleB(context: Context, title: String? = null, message: String? = null, cancelable: Boolean = false): ConfirmDialog =
    context.showDialogStyleB(title, message, cancelable)

@JvmName("createProgressDialogOf")
fun createProgressDialog(context: Context, title: String? = null, message: String? = null, cancelable: Boolean = false): ProgressDialog =
    context.createProgressDialog(title, message, cancelable)
