package button

import app.dialog2.ConfirmDialog

/**
 * Adds a button with the given label that only closes the dialog (every button of a
 * ConfirmDialog dismisses it).
 */
fun ConfirmDialog.addCloseButton(text: String): ConfirmDialog = setNegativeButton(text)
