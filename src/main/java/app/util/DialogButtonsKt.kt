package app.util

import android.app.ProgressDialog
import android.content.Context
import app.dialog2.ConfirmDialog

/**
 * ConfirmDialog's single-button setters under the names some screens call: the action buttons
 * are its positive button, the close buttons its negative one. Each returns the dialog for show().
 */
fun ConfirmDialog.withButton(text: String, onClick: (() -> Unit)? = null): ConfirmDialog =
    setPositiveButton(text, action = onClick)

fun ConfirmDialog.withPositiveButton(text: String, onClick: (() -> Unit)? = null): ConfirmDialog =
    setPositiveButton(text, action = onClick)

fun ConfirmDialog.withActionButton(text: String, onClick: (() -> Unit)? = null): ConfirmDialog =
    setPositiveButton(text, action = onClick)

fun ConfirmDialog.withButtons(text: String, onClick: (() -> Unit)? = null): ConfirmDialog =
    setPositiveButton(text, action = onClick)

fun ConfirmDialog.create(text: String, onClick: (() -> Unit)? = null): ConfirmDialog =
    setPositiveButton(text, action = onClick)

fun ConfirmDialog.withCloseButton(text: String?, onClick: (() -> Unit)? = null): ConfirmDialog =
    setNegativeButton(text, action = onClick)

fun ConfirmDialog.addCloseButton(text: String?, onClick: (() -> Unit)? = null): ConfirmDialog =
    setNegativeButton(text, action = onClick)

/** The plain confirm dialog (showDialog) under the names some screens build it with. */
fun Context.buildMessageDialog(title: String? = null, message: String? = null, cancelable: Boolean = false): ConfirmDialog =
    showDialog(title, message, cancelable)

fun Context.showMessageDialog(title: String? = null, message: String? = null, cancelable: Boolean = false): ConfirmDialog =
    showDialog(title, message, cancelable)

/** The failure dialog: the primary-colored one of showDialogStyleA. */
fun Context.createFailureDialog(title: String? = null, message: String? = null, cancelable: Boolean = false): ConfirmDialog =
    showDialogStyleA(title, message, cancelable)

/** The progress dialog of createProgressDialog, not shown yet. */
fun Context.createLoadingDialog(title: String? = null, message: String? = null, cancelable: Boolean = false): ProgressDialog =
    createProgressDialog(title, message, cancelable)

fun ConfirmDialog.build(text: String?, onClick: (() -> Unit)? = null): ConfirmDialog =
    setNegativeButton(text, action = onClick)
