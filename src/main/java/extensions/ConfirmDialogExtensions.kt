package extensions

import app.dialog2.ConfirmDialog

/** Gives the dialog its one button, which only closes it. */
fun ConfirmDialog.withButtons(text: String): ConfirmDialog = setPositiveButton(text)
