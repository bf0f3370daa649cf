/*
 * Gives one confirm dialog many names: every factory here, whether extension or static, passes its
 * title, message and cancelable flag to Context.showDialog and returns that ConfirmDialog. The two
 * button helpers forward to ConfirmDialog's setters and return what those return.
 */
package app.util

import android.content.Context
import app.dialog2.ConfirmDialog

/**
 * The confirm dialog of showDialog under the names the screens create it with: title and message
 * applied, not cancelable unless asked; buttons are added by the caller before show().
 */
fun Context.createAlertDialog(title: String? = null, message: String? = null, cancelable: Boolean = false): ConfirmDialog =
    showDialog(title, message, cancelable)

/**
 * Builds exactly what createAlertDialog builds; the name changes nothing.
 */
fun Context.buildAlertDialog(title: String? = null, message: String? = null, cancelable: Boolean = false): ConfirmDialog =
    showDialog(title, message, cancelable)

/**
 * Also the same call, so the caller still adds buttons and calls show().
 */
fun Context.showAlertDialog(title: String? = null, message: String? = null, cancelable: Boolean = false): ConfirmDialog =
    showDialog(title, message, cancelable)

fun Context.createDialog(title: String? = null, message: String? = null, cancelable: Boolean = false): ConfirmDialog =
    showDialog(title, message, cancelable)

/**
 * Success and error variants build the same dialog as the rest; any difference in look has to come
 * from the caller.
 */
fun Context.createSuccessDialog(title: String? = null, message: String? = null, cancelable: Boolean = false): ConfirmDialog =
    showDialog(title, message, cancelable)

fun Context.createErrorDialog(title: String? = null, message: String? = null, cancelable: Boolean = false): ConfirmDialog =
    showDialog(title, message, cancelable)

fun Context.createMessageDialog(title: String? = null, message: String? = null, cancelable: Boolean = false): ConfirmDialog =
    showDialog(title, message, cancelable)

/** The same dialogs called in their static form, with the context as first argument. */
@JvmName("createAlertDialogOf")
fun createAlertDialog(context: Context, title: String? = null, message: String? = null, cancelable: Boolean = false): ConfirmDialog =
    context.showDialog(title, message, cancelable)

@JvmName("createDialogOf")
fun createDialog(context: Context, title: String? = null, message: String? = null, cancelable: Boolean = false): ConfirmDialog =
    context.showDialog(title, message, cancelable)

@JvmName("createSuccessDialogOf")
fun createSuccessDialog(context: Context, title: String? = null, message: String? = null, cancelable: Boolean = false): ConfirmDialog =
    context.showDialog(title, message, cancelable)

@JvmName("createErrorDialogOf")
fun createErrorDialog(context: Context, title: String? = null, message: String? = null, cancelable: Boolean = false): ConfirmDialog =
    context.showDialog(title, message, cancelable)

@JvmName("createMessageDialogOf")
fun createMessageDialog(context: Context, title: String? = null, message: String? = null, cancelable: Boolean = false): ConfirmDialog =
    context.showDialog(title, message, cancelable)

/** ConfirmDialog's setPositiveButton/setNegativeButton under the shorter names some screens call. */
fun ConfirmDialog.positiveButton(text: String, onClick: (() -> Unit)? = null): ConfirmDialog =
    setPositiveButton(text, action = onClick)

/**
 * Unlike positiveButton, this accepts a null label and passes it to setNegativeButton unchanged,
 * along with a null onClick.
 */
fun ConfirmDialog.negativeButton(text: String?, onClick: (() -> Unit)? = null): ConfirmDialog =
    setNegativeButton(text, action = onClick)
