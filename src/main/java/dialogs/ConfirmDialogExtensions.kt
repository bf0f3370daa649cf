package dialogs

import app.dialog2.ConfirmDialog

/** Adds the button that runs the action (and closes the dialog). */
fun ConfirmDialog.withActionButton(text: String, action: () -> Unit): ConfirmDialog =
    setPositiveButton(text, action = action)

/** Adds the button that only closes the dialog. */
fun ConfirmDialog.withCloseButton(text: String): ConfirmDialog = setNegativeButton(text)
